/*
 * Models a generic object placed by default under default-domain and default-project, with
 * template name, summary, active state, display image, custom properties and display name. Its
 * deal and provider reference lists are built from each target's qualified name. For both lists,
 * set replaces the list with one reference, add appends and creates the list if needed, and clear
 * empties it in place.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class GenericObject extends ApiObjectBase {

    private String generic_object_template_name;
    private String generic_object_summary;
    private String generic_object_active_state;
    private Image generic_object_display_image;
    private CustomAttributeList generic_object_properties;
    private String display_name;
    private List<ObjectReference<ApiPropertyBase>> deal_refs;
    private List<ObjectReference<ApiPropertyBase>> provider_refs;

    /**
     * The immutable two-element path pairs with the project parent type returned by
     * getDefaultParentType.
     */
    @Override
    public List<String> getDefaultParent() {
        return ImmutableList.of("default-domain", "default-project");
    }

    public String getTemplateName() {
        return generic_object_template_name;
    }

    public void setTemplateName(String generic_object_template_name) {
        this.generic_object_template_name = generic_object_template_name;
    }

    public String getSummary() {
        return generic_object_summary;
    }

    public void setSummary(String generic_object_summary) {
        this.generic_object_summary = generic_object_summary;
    }

    public String getActiveState() {
        return generic_object_active_state;
    }

    public void setActiveState(String generic_object_active_state) {
        this.generic_object_active_state = generic_object_active_state;
    }

    public Image getDisplayImage() {
        return generic_object_display_image;
    }

    public void setDisplayImage(Image generic_object_display_image) {
        this.generic_object_display_image = generic_object_display_image;
    }

    public CustomAttributeList getProperties() {
        return generic_object_properties;
    }

    public void setProperties(CustomAttributeList generic_object_properties) {
        this.generic_object_properties = generic_object_properties;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public List<ObjectReference<ApiPropertyBase>> getDeal() {
        return deal_refs;
    }

    /**
     * Discards any earlier references and starts a new one-element list; a null deal throws
     * NullPointerException when its qualified name is read.
     */
    public void setDeal(Deal deal) {
        deal_refs = new ArrayList<>();
        // The reference carries only the qualified name, with null as its second argument.
        deal_refs.add(new ObjectReference<>(deal.getQualifiedName(), null));
    }

    /**
     * Appends without checking for duplicates, so adding the same deal twice yields two references
     * with the same name.
     */
    public void addDeal(Deal deal) {
        if (this.deal_refs == null)
            this.deal_refs = new ArrayList<>();
        this.deal_refs.add(new ObjectReference<>(deal.getQualifiedName(), null));
    }

    /**
     * When no list exists yet, copies the given one; otherwise appends to the current list. Either
     * way, a null argument throws NullPointerException.
     */
    public void addDeal(List<ObjectReference<ApiPropertyBase>> deal) {
        if (this.deal_refs == null)
            this.deal_refs = new ArrayList<>(deal);
        else
            this.deal_refs.addAll(deal);
    }

    /**
     * After any earlier set or add, getDeal returns an empty list rather than null; with no
     * earlier call, it stays null.
     */
    public void clearDeal() {
        if (deal_refs != null)
            deal_refs.clear();
        else
            deal_refs = null;
    }

    public List<ObjectReference<ApiPropertyBase>> getProvider() {
        return provider_refs;
    }

    /**
     * Follows the same rules as setDeal: replaces the list, and a null provider throws
     * NullPointerException.
     */
    public void setProvider(Provider provider) {
        provider_refs = new ArrayList<>();
        provider_refs.add(new ObjectReference<>(provider.getQualifiedName(), null));
    }

    public void addProvider(Provider provider) {
        if (this.provider_refs == null)
            this.provider_refs = new ArrayList<>();
        this.provider_refs.add(new ObjectReference<>(provider.getQualifiedName(), null));
    }

    public void addProvider(List<ObjectReference<ApiPropertyBase>> provider) {
        if (this.provider_refs == null)
            this.provider_refs = new ArrayList<>(provider);
        else
            this.provider_refs.addAll(provider);
    }

    public void clearProvider() {
        if (provider_refs != null)
            provider_refs.clear();
        else
            provider_refs = null;
    }

    @Override
    public String getDefaultParentType() {
        return "project";
    }

    @Override
    public String getType() {
        return "generic-object";
    }

}
