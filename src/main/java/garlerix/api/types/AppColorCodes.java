/*
 * Serializable bundle of named colours, with one ColorCode field per screen element, from theme
 * and status bar through buttons, sliders and share controls. Each ColorCode is a pair of strings,
 * a name and a value, and the value is never parsed or validated. Each of the forty-four fields
 * has a getter and setter that pass the ColorCode reference through unchanged, and the long
 * constructor assigns them in declaration order. Any field left unset stays null, so readers must
 * handle a missing colour.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

/**
 * Extends ApiPropertyBase, which already implements Serializable, so the repeated implements
 * clause changes nothing; every field must stay serializable for instances to be written out.
 */
public class AppColorCodes extends  ApiPropertyBase implements Serializable {

    /**
     * Fields have package access, so classes in garlerix.api.types can read and assign them
     * directly, bypassing the accessors below.
     */
    ColorCode app_theme_color;
    ColorCode app_status_bar_color;
    ColorCode app_title_font_color;
    ColorCode app_bottom_bar_color;
    ColorCode app_bottom_font_color;
    /**
     * Sidebar colours come as a background and font pair, like most groups here; setting only one
     * leaves its partner null.
     */
    ColorCode app_sidebar_background_color;
    ColorCode app_sidebar_font_color;
    ColorCode app_category_grid_bottom_color;
    ColorCode app_category_grid_font_color;
    /**
     * Product grid name slots sit between the category grid and app background ones; the
     * constructor follows this same order, so a new field must go into both in matching position.
     */
    ColorCode product_grid_name_bg_color;
    ColorCode product_grid_name_text_color;
    ColorCode app_background_color;
    ColorCode app_image_background_color;
    ColorCode app_header_bg_color;
    ColorCode app_header_font_color;
    /**
     * Offer background and text are separate references; nothing ties them, so the same ColorCode
     * object may be set in both, and a change to it shows in both.
     */
    ColorCode product_offer_bg_color;
    ColorCode product_offer_text_color;
    ColorCode app_group_grid_bg_color;
    ColorCode app_group_view_bg_color;
    ColorCode app_group_view_font_color;
    /**
     * The only border slot, and it has no text partner.
     */
    ColorCode grouper_border_color;
    ColorCode app_cart_button_color;
    ColorCode app_cart_button_text_color;
    ColorCode sales_submit_button_color;
    ColorCode sales_submit_button_text_color;
    ColorCode guest_login_button_color;
    ColorCode guest_login_button_text_color;
    /**
     * Checkout has three button kinds, each with a colour and a text colour, six slots in all.
     */
    ColorCode checkout_home_delivery_button_color;
    ColorCode checkout_home_delivery_button_text_color;
    ColorCode checkout_pickup_button_color;
    ColorCode checkout_pickup_button_text_color;
    ColorCode checkout_online_button_color;
    ColorCode checkout_online_button_text_color;
    ColorCode login_button_color;
    ColorCode login_button_text_color;
    /**
     * The default button and its text colour sit beside the specific buttons; no code here falls
     * back to them when a specific slot is null.
     */
    ColorCode default_button_color;
    ColorCode default_button_text_color;
    ColorCode app_menu_style_color;
    /**
     * The slider group has four slots: tabs background, text, bottom text and background.
     */
    ColorCode slider_tabs_bg_color;
    ColorCode slider_text_color;
    ColorCode slider_bottom_text_color;
    ColorCode slider_background_color;
    ColorCode share_button_color;
    ColorCode share_button_text_color;

    /**
     * Leaves all forty-four slots null; use it with the setters when only some colours are known.
     */
    public AppColorCodes() {
    }

    /**
     * Every parameter is a ColorCode, so the compiler cannot catch arguments given in the wrong
     * order: swapping the 4th and 5th arguments stores the bottom font colour in
     * app_bottom_bar_color and the bar colour in app_bottom_font_color.
     */
    public AppColorCodes(ColorCode app_theme_color,
                         ColorCode app_status_bar_color,
                         ColorCode app_title_font_color,
                         ColorCode app_bottom_bar_color,
                         ColorCode app_bottom_font_color,
                         ColorCode app_sidebar_background_color,
                         ColorCode app_sidebar_font_color,
                         ColorCode app_category_grid_bottom_color,
                         ColorCode app_category_grid_font_color,
                         ColorCode product_grid_name_bg_color,
                         ColorCode product_grid_name_text_color,
                         ColorCode app_background_color,
                         ColorCode app_image_background_color,
                         ColorCode app_header_bg_color,
                         ColorCode app_header_font_color,
                         ColorCode product_offer_bg_color,
                         ColorCode product_offer_text_color,
                         ColorCode app_group_grid_bg_color,
                         ColorCode app_group_view_bg_color,
                         ColorCode app_group_view_font_color,
                         ColorCode grouper_border_color,
                         ColorCode app_cart_button_color,
                         ColorCode app_cart_button_text_color,
                         ColorCode sales_submit_button_color,
                         ColorCode sales_submit_button_text_color,
                         ColorCode guest_login_button_color,
                         ColorCode guest_login_button_text_color,
                         ColorCode checkout_home_delivery_button_color,
                         ColorCode checkout_home_delivery_button_text_color,
                         ColorCode checkout_pickup_button_color,
                         ColorCode checkout_pickup_button_text_color,
                         ColorCode checkout_online_button_color,
                         ColorCode checkout_online_button_text_color,
                         ColorCode login_button_color,
                         ColorCode login_button_text_color,
                         ColorCode default_button_color,
                         ColorCode default_button_text_color,
                         ColorCode app_menu_style_color,
                         ColorCode slider_tabs_bg_color,
                         ColorCode slider_text_color,
                         ColorCode slider_bottom_text_color,
                         ColorCode slider_background_color,
                         ColorCode share_button_color,
                         ColorCode share_button_text_color) {
        // Assignments run in parameter order and copy references only, so later changes to a
        // passed ColorCode are visible through this object.
        this.app_theme_color = app_theme_color;
        this.app_status_bar_color = app_status_bar_color;
        this.app_title_font_color = app_title_font_color;
        this.app_bottom_bar_color = app_bottom_bar_color;
        this.app_bottom_font_color = app_bottom_font_color;
        this.app_sidebar_background_color = app_sidebar_background_color;
        this.app_sidebar_font_color = app_sidebar_font_color;
        this.app_category_grid_bottom_color = app_category_grid_bottom_color;
        this.app_category_grid_font_color = app_category_grid_font_color;
        this.product_grid_name_bg_color = product_grid_name_bg_color;
        this.product_grid_name_text_color = product_grid_name_text_color;
        this.app_background_color = app_background_color;
        this.app_image_background_color = app_image_background_color;
        this.app_header_bg_color = app_header_bg_color;
        this.app_header_font_color = app_header_font_color;
        this.product_offer_bg_color = product_offer_bg_color;
        this.product_offer_text_color = product_offer_text_color;
        this.app_group_grid_bg_color = app_group_grid_bg_color;
        this.app_group_view_bg_color = app_group_view_bg_color;
        this.app_group_view_font_color = app_group_view_font_color;
        this.grouper_border_color = grouper_border_color;
        // Cart, sales, guest login, checkout, login and default buttons follow, each as a colour
        // and then a text colour.
        this.app_cart_button_color = app_cart_button_color;
        this.app_cart_button_text_color = app_cart_button_text_color;
        this.sales_submit_button_color = sales_submit_button_color;
        this.sales_submit_button_text_color = sales_submit_button_text_color;
        this.guest_login_button_color = guest_login_button_color;
        this.guest_login_button_text_color = guest_login_button_text_color;
        this.checkout_home_delivery_button_color = checkout_home_delivery_button_color;
        this.checkout_home_delivery_button_text_color = checkout_home_delivery_button_text_color;
        this.checkout_pickup_button_color = checkout_pickup_button_color;
        this.checkout_pickup_button_text_color = checkout_pickup_button_text_color;
        this.checkout_online_button_color = checkout_online_button_color;
        this.checkout_online_button_text_color = checkout_online_button_text_color;
        this.login_button_color = login_button_color;
        this.login_button_text_color = login_button_text_color;
        this.default_button_color = default_button_color;
        this.default_button_text_color = default_button_text_color;
        // From here on, the menu style, slider and share slots are stored.
        this.app_menu_style_color = app_menu_style_color;
        this.slider_tabs_bg_color = slider_tabs_bg_color;
        this.slider_text_color = slider_text_color;
        this.slider_bottom_text_color = slider_bottom_text_color;
        this.slider_background_color = slider_background_color;
        this.share_button_color = share_button_color;
        this.share_button_text_color = share_button_text_color;
    }

    /**
     * Static nested class, so a ColorCode holds no reference to an enclosing AppColorCodes and can
     * be created, shared or serialized on its own.
     */
    public static class ColorCode implements Serializable {
        /**
         * Label for the colour; nothing here requires it to match the field name the ColorCode is
         * stored under.
         */
        String name;
        /**
         * The colour itself as text; it is stored and returned unparsed, so its format is whatever
         * the producer wrote.
         */
        String value;

        /**
         * Leaves name and value null until the setters fill them.
         */
        public ColorCode() {
        }

        /**
         * Stores both strings as given, null included.
         */
        public ColorCode(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the raw string; callers that parse it must handle null and malformed text
         * themselves.
         */
        public String getValue() {
            return value;
        }

        /**
         * Mutates this ColorCode in place, and every AppColorCodes slot holding the same reference
         * will see the change.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Returns the stored reference, or null if it was never set, so getAppThemeColor().getValue()
     * needs a null check first.
     */
    public ColorCode getAppThemeColor() {
        return app_theme_color;
    }

    /**
     * Any ColorCode, or null, is accepted; null clears the slot.
     */
    public void setAppThemeColor(ColorCode app_theme_color) {
        this.app_theme_color = app_theme_color;
    }

    /**
     * As with every getter here, the ColorCode is not copied, so calling setValue on the result
     * changes this object too.
     */
    public ColorCode getAppStatusBarColor() {
        return app_status_bar_color;
    }

    public void setAppStatusBarColor(ColorCode app_status_bar_color) {
        this.app_status_bar_color = app_status_bar_color;
    }

    public ColorCode getAppTitleFontColor() {
        return app_title_font_color;
    }

    public void setAppTitleFontColor(ColorCode app_title_font_color) {
        this.app_title_font_color = app_title_font_color;
    }

    public ColorCode getAppBottomBarColor() {
        return app_bottom_bar_color;
    }

    public void setAppBottomBarColor(ColorCode app_bottom_bar_color) {
        this.app_bottom_bar_color = app_bottom_bar_color;
    }

    public ColorCode getAppBottomFontColor() {
        return app_bottom_font_color;
    }

    public void setAppBottomFontColor(ColorCode app_bottom_font_color) {
        this.app_bottom_font_color = app_bottom_font_color;
    }

    /**
     * Sidebar background and font are read separately; a caller wanting both must make two calls
     * and check each for null.
     */
    public ColorCode getAppSidebarBackgroundColor() {
        return app_sidebar_background_color;
    }

    public void setAppSidebarBackgroundColor(ColorCode app_sidebar_background_color) {
        this.app_sidebar_background_color = app_sidebar_background_color;
    }

    public ColorCode getAppSidebarFontColor() {
        return app_sidebar_font_color;
    }

    public void setAppSidebarFontColor(ColorCode app_sidebar_font_color) {
        this.app_sidebar_font_color = app_sidebar_font_color;
    }

    /**
     * This getter and the font one below are independent; a set on one never touches the other.
     */
    public ColorCode getAppCategoryGridBottomColor() {
        return app_category_grid_bottom_color;
    }

    public void setAppCategoryGridBottomColor(ColorCode app_category_grid_bottom_color) {
        this.app_category_grid_bottom_color = app_category_grid_bottom_color;
    }

    public ColorCode getAppCategoryGridFontColor() {
        return app_category_grid_font_color;
    }

    public void setAppCategoryGridFontColor(ColorCode app_category_grid_font_color) {
        this.app_category_grid_font_color = app_category_grid_font_color;
    }

    /**
     * The accessors use camel-case names while the fields keep underscores; renaming a field means
     * updating its accessor pair by hand.
     */
    public ColorCode getProductGridNameBgColor() {
        return product_grid_name_bg_color;
    }

    public void setProductGridNameBgColor(ColorCode product_grid_name_bg_color) {
        this.product_grid_name_bg_color = product_grid_name_bg_color;
    }

    public ColorCode getProductGridNameTextColor() {
        return product_grid_name_text_color;
    }

    public void setProductGridNameTextColor(ColorCode product_grid_name_text_color) {
        this.product_grid_name_text_color = product_grid_name_text_color;
    }

    /**
     * App background and image background are separate slots; nothing here falls back from one to
     * the other when a slot is null.
     */
    public ColorCode getAppBackgroundColor() {
        return app_background_color;
    }

    public void setAppBackgroundColor(ColorCode app_background_color) {
        this.app_background_color = app_background_color;
    }

    public ColorCode getAppImageBackgroundColor() {
        return app_image_background_color;
    }

    public void setAppImageBackgroundColor(ColorCode app_image_background_color) {
        this.app_image_background_color = app_image_background_color;
    }

    /**
     * Header background and font accessors; a ColorCode read here and stored into another
     * AppColorCodes ends up shared by both objects.
     */
    public ColorCode getAppHeaderBgColor() {
        return app_header_bg_color;
    }

    public void setAppHeaderBgColor(ColorCode app_header_bg_color) {
        this.app_header_bg_color = app_header_bg_color;
    }

    public ColorCode getAppHeaderFontColor() {
        return app_header_font_color;
    }

    public void setAppHeaderFontColor(ColorCode app_header_font_color) {
        this.app_header_font_color = app_header_font_color;
    }

    /**
     * Offer colours: the setter stores the reference without checking that its value is present,
     * so a ColorCode with a null value passes through.
     */
    public ColorCode getProductOfferBgColor() {
        return product_offer_bg_color;
    }

    public void setProductOfferBgColor(ColorCode product_offer_bg_color) {
        this.product_offer_bg_color = product_offer_bg_color;
    }

    public ColorCode getProductOfferTextColor() {
        return product_offer_text_color;
    }

    public void setProductOfferTextColor(ColorCode product_offer_text_color) {
        this.product_offer_text_color = product_offer_text_color;
    }

    /**
     * Group grid background has no font partner, unlike the group view slots that follow.
     */
    public ColorCode getAppGroupGridBgColor() {
        return app_group_grid_bg_color;
    }

    public void setAppGroupGridBgColor(ColorCode app_group_grid_bg_color) {
        this.app_group_grid_bg_color = app_group_grid_bg_color;
    }

    public ColorCode getAppGroupViewBgColor() {
        return app_group_view_bg_color;
    }

    public void setAppGroupViewBgColor(ColorCode app_group_view_bg_color) {
        this.app_group_view_bg_color = app_group_view_bg_color;
    }

    public ColorCode getAppGroupViewFontColor() {
        return app_group_view_font_color;
    }

    public void setAppGroupViewFontColor(ColorCode app_group_view_font_color) {
        this.app_group_view_font_color = app_group_view_font_color;
    }

    /**
     * Grouper border accessors have the same get and set shape; nothing derives this colour from
     * the group colours.
     */
    public ColorCode getGrouperBorderColor() {
        return grouper_border_color;
    }

    public void setGrouperBorderColor(ColorCode grouper_border_color) {
        this.grouper_border_color = grouper_border_color;
    }

    /**
     * Cart button colour and text colour; the button slots from here to the default button all
     * come in this colour-then-text order.
     */
    public ColorCode getAppCartButtonColor() {
        return app_cart_button_color;
    }

    public void setAppCartButtonColor(ColorCode app_cart_button_color) {
        this.app_cart_button_color = app_cart_button_color;
    }

    public ColorCode getAppCartButtonTextColor() {
        return app_cart_button_text_color;
    }

    public void setAppCartButtonTextColor(ColorCode app_cart_button_text_color) {
        this.app_cart_button_text_color = app_cart_button_text_color;
    }

    /**
     * Sales submit accessors; as with every setter here, no listener is notified, so views already
     * styled from the old value keep it until they read again.
     */
    public ColorCode getSalesSubmitButtonColor() {
        return sales_submit_button_color;
    }

    public void setSalesSubmitButtonColor(ColorCode sales_submit_button_color) {
        this.sales_submit_button_color = sales_submit_button_color;
    }

    public ColorCode getSalesSubmitButtonTextColor() {
        return sales_submit_button_text_color;
    }

    public void setSalesSubmitButtonTextColor(ColorCode sales_submit_button_text_color) {
        this.sales_submit_button_text_color = sales_submit_button_text_color;
    }

    /**
     * Guest login colours are separate from the login button ones further down; setting one pair
     * leaves the other unchanged.
     */
    public ColorCode getGuestLoginButtonColor() {
        return guest_login_button_color;
    }

    public void setGuestLoginButtonColor(ColorCode guest_login_button_color) {
        this.guest_login_button_color = guest_login_button_color;
    }

    public ColorCode getGuestLoginButtonTextColor() {
        return guest_login_button_text_color;
    }

    public void setGuestLoginButtonTextColor(ColorCode guest_login_button_text_color) {
        this.guest_login_button_text_color = guest_login_button_text_color;
    }

    /**
     * Three checkout buttons, home delivery, pickup and online, each have a colour and text pair:
     * six getters and six setters in all.
     */
    public ColorCode getCheckoutHomeDeliveryButtonColor() {
        return checkout_home_delivery_button_color;
    }

    public void setCheckoutHomeDeliveryButtonColor(ColorCode checkout_home_delivery_button_color) {
        this.checkout_home_delivery_button_color = checkout_home_delivery_button_color;
    }

    public ColorCode getCheckoutHomeDeliveryButtonTextColor() {
        return checkout_home_delivery_button_text_color;
    }

    public void setCheckoutHomeDeliveryButtonTextColor(ColorCode checkout_home_delivery_button_text_color) {
        this.checkout_home_delivery_button_text_color = checkout_home_delivery_button_text_color;
    }

    public ColorCode getCheckoutPickupButtonColor() {
        return checkout_pickup_button_color;
    }

    public void setCheckoutPickupButtonColor(ColorCode checkout_pickup_button_color) {
        this.checkout_pickup_button_color = checkout_pickup_button_color;
    }

    public ColorCode getCheckoutPickupButtonTextColor() {
        return checkout_pickup_button_text_color;
    }

    public void setCheckoutPickupButtonTextColor(ColorCode checkout_pickup_button_text_color) {
        this.checkout_pickup_button_text_color = checkout_pickup_button_text_color;
    }

    public ColorCode getCheckoutOnlineButtonColor() {
        return checkout_online_button_color;
    }

    public void setCheckoutOnlineButtonColor(ColorCode checkout_online_button_color) {
        this.checkout_online_button_color = checkout_online_button_color;
    }

    public ColorCode getCheckoutOnlineButtonTextColor() {
        return checkout_online_button_text_color;
    }

    public void setCheckoutOnlineButtonTextColor(ColorCode checkout_online_button_text_color) {
        this.checkout_online_button_text_color = checkout_online_button_text_color;
    }

    /**
     * Login button accessors; a null here is returned as null, not replaced by the default button
     * colour.
     */
    public ColorCode getLoginButtonColor() {
        return login_button_color;
    }

    public void setLoginButtonColor(ColorCode login_button_color) {
        this.login_button_color = login_button_color;
    }

    public ColorCode getLoginButtonTextColor() {
        return login_button_text_color;
    }

    public void setLoginButtonTextColor(ColorCode login_button_text_color) {
        this.login_button_text_color = login_button_text_color;
    }

    /**
     * Default button accessors; this class never reads them itself, so any fallback to them is up
     * to the caller.
     */
    public ColorCode getDefaultButtonColor() {
        return default_button_color;
    }

    public void setDefaultButtonColor(ColorCode default_button_color) {
        this.default_button_color = default_button_color;
    }

    public ColorCode getDefaultButtonTextColor() {
        return default_button_text_color;
    }

    public void setDefaultButtonTextColor(ColorCode default_button_text_color) {
        this.default_button_text_color = default_button_text_color;
    }

    /**
     * Menu style is a single slot with no text partner.
     */
    public ColorCode getAppMenuStyleColor() {
        return app_menu_style_color;
    }

    public void setAppMenuStyleColor(ColorCode app_menu_style_color) {
        this.app_menu_style_color = app_menu_style_color;
    }

    /**
     * Slider tabs background, text, bottom text and background have one accessor pair each, four
     * pairs in a row.
     */
    public ColorCode getSliderTabsBgColor() {
        return slider_tabs_bg_color;
    }

    public void setSliderTabsBgColor(ColorCode slider_tabs_bg_color) {
        this.slider_tabs_bg_color = slider_tabs_bg_color;
    }

    public ColorCode getSliderTextColor() {
        return slider_text_color;
    }

    public void setSliderTextColor(ColorCode slider_text_color) {
        this.slider_text_color = slider_text_color;
    }

    public ColorCode getSliderBottomTextColor() {
        return slider_bottom_text_color;
    }

    public void setSliderBottomTextColor(ColorCode slider_bottom_text_color) {
        this.slider_bottom_text_color = slider_bottom_text_color;
    }

    public ColorCode getSliderBackgroundColor() {
        return slider_background_color;
    }

    public void setSliderBackgroundColor(ColorCode slider_background_color) {
        this.slider_background_color = slider_background_color;
    }

    /**
     * Share button colour and text colour close the list, matching the last two constructor
     * parameters.
     */
    public ColorCode getShareButtonColor() {
        return share_button_color;
    }

    public void setShareButtonColor(ColorCode share_button_color) {
        this.share_button_color = share_button_color;
    }

    public ColorCode getShareButtonTextColor() {
        return share_button_text_color;
    }

    /**
     * Last setter; adding a colour needs a new field, a new constructor parameter in matching
     * position and a new pair like this one.
     */
    public void setShareButtonTextColor(ColorCode share_button_text_color) {
        this.share_button_text_color = share_button_text_color;
    }
}
