/*
 * Holds a business's outreach settings as a plain mutable bean. It keeps two parallel sets of
 * custom SMS and email content, one plain and one prefixed register, plus email and phone lists
 * with separate counts for registered and unregistered contacts. The three overrides report fixed
 * metadata to ApiObjectBase: the type name business-data, the parent type config-root and an empty
 * default parent path. Every other method is a getter or setter that reads or writes one private
 * field directly, with no validation, copying or derived values. Calls can therefore come in any
 * order, and any field may be null until set.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;

/**
 * Fields are private and reached only through the accessors below. The accessor names drop the
 * business_data_ prefix, so setCustomSmsMessage writes business_data_custom_sms_message.
 */
public class BusinessData extends ApiObjectBase{
    /**
     * The message text and its last-sent value are separate Strings. Nothing here updates the
     * last-sent field when the message changes, so callers set both.
     */
    private String business_data_custom_sms_message;
    /**
     * Last-sent is stored as an unparsed String, so its format is whatever the caller writes.
     */
    private String business_data_custom_sms_last_sent;
    /**
     * The register_ fields mirror the plain custom ones field for field, and each has its own
     * accessors. Calling setCustomSmsMessage therefore leaves getRegisterCustomSmsMessage
     * unchanged.
     */
    private String business_data_register_custom_sms_message;
    private String business_data_register_custom_sms_last_sent;
    /**
     * The custom email is split into subject, message, header, content, link, last-sent and an
     * image declared further down. Every part is an independent field.
     */
    private String business_data_custom_email_subject;
    private String business_data_custom_email_message;
    private String business_data_custom_email_header;
    private String business_data_custom_email_content;
    private String business_data_custom_email_link;
    private String business_data_custom_email_last_sent;
    private String business_data_register_custom_email_subject;
    private String business_data_register_custom_email_message;
    private String business_data_register_custom_email_header;
    private String business_data_register_custom_email_content;
    private String business_data_register_custom_email_link;
    private String business_data_register_custom_email_last_sent;
    /**
     * Each list is paired with an Integer count that is stored, not computed. setEmailList does
     * not touch business_data_email_count, so after a list with three entries is set, the count
     * still reads whatever was last set, or null.
     */
    private EmailList business_data_email_list;
    private Integer business_data_email_count;
    private PhoneList business_data_phone_list;
    private Integer business_data_phone_count;
    /**
     * The unregister lists and counts form a second, separate group with the same list-and-count
     * pairing as the fields above.
     */
    private EmailList business_data_unregister_email_list;
    private Integer business_data_unregister_email_count;
    private PhoneList business_data_unregister_phone_list;
    private Integer business_data_unregister_phone_count;
    /**
     * The images for the two email variants are declared here, but their accessors come after the
     * register email accessors.
     */
    private Image business_data_custom_email_image;
    private Image business_data_register_custom_email_image;
    /**
     * display_name has no business_data_ prefix, and its accessors keep the plain name.
     */
    private String display_name;


    @Override
    public String getDefaultParentType() {
        // Returns the fixed literal config-root on every call; no field affects it.
        return "config-root";
    }

    @Override
    public String getType() {
        // Changing this literal changes the type name that every caller of getType sees for this
        // class.
        return "business-data";
    }

    @Override
    public List<String> getDefaultParent() {
        // ImmutableList.of() with no arguments gives an empty list, so this type reports no
        // default parent path even though its parent type is config-root. Calling add on the
        // result throws UnsupportedOperationException.
        List<String> parent = ImmutableList.of();
        return parent;
    }

    /**
     * Getters return the field as stored, null included; no default is substituted.
     */
    public String getCustomSmsMessage() {
        return business_data_custom_sms_message;
    }

    /**
     * Setters accept null or any String and store the reference unchanged.
     */
    public void setCustomSmsMessage(String business_data_custom_sms_message) {
        this.business_data_custom_sms_message = business_data_custom_sms_message;
    }

    public String getCustomSmsLastSent() {
        return business_data_custom_sms_last_sent;
    }

    /**
     * Accepts any text, with no check against the previous last-sent value.
     */
    public void setCustomSmsLastSent(String business_data_custom_sms_last_sent) {
        this.business_data_custom_sms_last_sent = business_data_custom_sms_last_sent;
    }

    public String getRegisterCustomSmsMessage() {
        return business_data_register_custom_sms_message;
    }

    public void setRegisterCustomSmsMessage(String business_data_register_custom_sms_message) {
        this.business_data_register_custom_sms_message = business_data_register_custom_sms_message;
    }

    public String getRegisterCustomSmsLastSent() {
        return business_data_register_custom_sms_last_sent;
    }

    public void setRegisterCustomSmsLastSent(String business_data_register_custom_sms_last_sent) {
        this.business_data_register_custom_sms_last_sent = business_data_register_custom_sms_last_sent;
    }

    /**
     * The subject, message, header, content and link accessors are independent of one another.
     * Setting one never clears or fills in another.
     */
    public String getCustomEmailSubject() {
        return business_data_custom_email_subject;
    }

    public void setCustomEmailSubject(String business_data_custom_email_subject) {
        this.business_data_custom_email_subject = business_data_custom_email_subject;
    }

    public String getCustomEmailMessage() {
        return business_data_custom_email_message;
    }

    public void setCustomEmailMessage(String business_data_custom_email_message) {
        this.business_data_custom_email_message = business_data_custom_email_message;
    }

    public String getCustomEmailHeader() {
        return business_data_custom_email_header;
    }

    public void setCustomEmailHeader(String business_data_custom_email_header) {
        this.business_data_custom_email_header = business_data_custom_email_header;
    }

    public String getCustomEmailContent() {
        return business_data_custom_email_content;
    }

    public void setCustomEmailContent(String business_data_custom_email_content) {
        this.business_data_custom_email_content = business_data_custom_email_content;
    }

    public String getCustomEmailLink() {
        return business_data_custom_email_link;
    }

    public void setCustomEmailLink(String business_data_custom_email_link) {
        this.business_data_custom_email_link = business_data_custom_email_link;
    }

    public String getCustomEmailLastSent() {
        return business_data_custom_email_last_sent;
    }

    public void setCustomEmailLastSent(String business_data_custom_email_last_sent) {
        this.business_data_custom_email_last_sent = business_data_custom_email_last_sent;
    }

    /**
     * The register email accessors read and write only the register_ fields. They never fall back
     * to the plain custom email values when a field is null.
     */
    public String getRegisterCustomEmailSubject() {
        return business_data_register_custom_email_subject;
    }

    public void setRegisterCustomEmailSubject(String business_data_register_custom_email_subject) {
        this.business_data_register_custom_email_subject = business_data_register_custom_email_subject;
    }

    public String getRegisterCustomEmailMessage() {
        return business_data_register_custom_email_message;
    }

    public void setRegisterCustomEmailMessage(String business_data_register_custom_email_message) {
        this.business_data_register_custom_email_message = business_data_register_custom_email_message;
    }

    public String getRegisterCustomEmailHeader() {
        return business_data_register_custom_email_header;
    }

    public void setRegisterCustomEmailHeader(String business_data_register_custom_email_header) {
        this.business_data_register_custom_email_header = business_data_register_custom_email_header;
    }

    public String getRegisterCustomEmailContent() {
        return business_data_register_custom_email_content;
    }

    public void setRegisterCustomEmailContent(String business_data_register_custom_email_content) {
        this.business_data_register_custom_email_content = business_data_register_custom_email_content;
    }

    public String getRegisterCustomEmailLink() {
        return business_data_register_custom_email_link;
    }

    public void setRegisterCustomEmailLink(String business_data_register_custom_email_link) {
        this.business_data_register_custom_email_link = business_data_register_custom_email_link;
    }

    public String getRegisterCustomEmailLastSent() {
        return business_data_register_custom_email_last_sent;
    }

    public void setRegisterCustomEmailLastSent(String business_data_register_custom_email_last_sent) {
        this.business_data_register_custom_email_last_sent = business_data_register_custom_email_last_sent;
    }

    public Image getCustomEmailImage() {
        return business_data_custom_email_image;
    }

    /**
     * Stores the caller's Image reference itself, not a copy.
     */
    public void setCustomEmailImage(Image business_data_custom_email_image) {
        this.business_data_custom_email_image = business_data_custom_email_image;
    }

    public Image getRegisterCustomEmailImage() {
        return business_data_register_custom_email_image;
    }

    public void setRegisterCustomEmailImage(Image business_data_register_custom_email_image) {
        this.business_data_register_custom_email_image = business_data_register_custom_email_image;
    }

    /**
     * Returns the stored PhoneList object itself, not a copy.
     */
    public PhoneList getPhoneList() {
        return business_data_phone_list;
    }

    public void setPhoneList(PhoneList business_data_phone_list) {
        this.business_data_phone_list = business_data_phone_list;
    }

    public Integer getPhoneCount() {
        return business_data_phone_count;
    }

    /**
     * Takes any Integer, including null or a negative value, and is not checked against
     * getPhoneList.
     */
    public void setPhoneCount(Integer business_data_phone_count) {
        this.business_data_phone_count = business_data_phone_count;
    }

    public EmailList getEmailList() {
        return business_data_email_list;
    }

    public void setEmailList(EmailList business_data_email_list) {
        this.business_data_email_list = business_data_email_list;
    }

    /**
     * Returns the stored Integer. Unboxing it into an int before it has ever been set throws
     * NullPointerException.
     */
    public Integer getEmailCount() {
        return business_data_email_count;
    }

    public void setEmailCount(Integer business_data_email_count) {
        this.business_data_email_count = business_data_email_count;
    }

    /**
     * The unregister accessors touch only the unregister fields. A change that concerns both
     * groups needs calls on both sets of accessors, and on the counts as well as the lists.
     */
    public PhoneList getUnregisterPhoneList() {
        return business_data_unregister_phone_list;
    }

    public void setUnregisterPhoneList(PhoneList business_data_unregister_phone_list) {
        this.business_data_unregister_phone_list = business_data_unregister_phone_list;
    }

    public Integer getUnregisterPhoneCount() {
        return business_data_unregister_phone_count;
    }

    public void setUnregisterPhoneCount(Integer business_data_unregister_phone_count) {
        this.business_data_unregister_phone_count = business_data_unregister_phone_count;
    }

    public EmailList getUnregisterEmailList() {
        return business_data_unregister_email_list;
    }

    public void setUnregisterEmailList(EmailList business_data_unregister_email_list) {
        this.business_data_unregister_email_list = business_data_unregister_email_list;
    }

    public Integer getUnregisterEmailCount() {
        return business_data_unregister_email_count;
    }

    public void setUnregisterEmailCount(Integer business_data_unregister_email_count) {
        this.business_data_unregister_email_count = business_data_unregister_email_count;
    }

    /**
     * Returns null until setDisplayName is called, with no fallback to any other field.
     */
    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }
}
