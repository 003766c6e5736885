/*
 * Describes a promotion object of type "promotion" with a state, a discount, a description and a
 * display name, all set through plain setters and never validated. It overrides the base class
 * hooks that report its type and its default parent type, project.
 */
package garlerix.api.types;

import com.google.common.collect.ImmutableList;

import java.util.List;

import garlerix.api.ApiObjectBase;
import garlerix.api.ApiPropertyBase;
import garlerix.api.ObjectReference;

public class Promotion extends ApiObjectBase {

    private String promotion_state;
    private DiscountType promotion_discount;
    private String promotion_description;
    private String display_name;

    @Override
    public List<String> getDefaultParent() {
        // Fixed two-element name path; Guava's ImmutableList throws UnsupportedOperationException
        // if a caller tries to change it.
        return ImmutableList.of("default-domain", "default-project");
    }

    public String getState() {
        return promotion_state;
    }

    public void setState(String value) {
        promotion_state = value;
    }

    public DiscountType getDiscount() {
        return promotion_discount;
    }

    public void setDiscount(DiscountType value) {
        promotion_discount = value;
    }

    public String getDescription() {
        return promotion_description;
    }

    public void setDescription(String value) {
        promotion_description = value;
    }

    public String getDisplayName() {
        return display_name;
    }

    public void setDisplayName(String value) {
        display_name = value;
    }

    /**
     * No code here assigns it, so it reads null unless filled from outside this class.
     */
    @SuppressWarnings("unused")
    private transient List<ObjectReference<ApiPropertyBase>> deal_back_refs;
    public List<ObjectReference<ApiPropertyBase>> getDealBackRefs() {
        return deal_back_refs;
    }

    @Override
    public String getDefaultParentType() {
        return "project";
    }

    @Override
    public String getType() {
        return "promotion";
    }

}
