/*
 * Wraps a list of group-configuration entries as an API property, each entry carrying names, a
 * summary, ordering and flag numbers, cart settings, an image and two colour pairs. Entries are
 * appended through addGroupConfig, which creates the list on first use, and clearGroupConfig
 * resets the list to null. The nested ColorCode is a plain name/value pair local to this class.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

// <group_config>
public class AppGroupConfigList extends ApiPropertyBase implements Serializable {

    /**
     * Package-private and null until the list constructor or addGroupConfig sets it.
     */
    List<AppGroupConfig> group_config;

    public AppGroupConfigList() {
        super();
    }

    /**
     * Stores the caller's list itself, not a copy, so later addGroupConfig calls append into the
     * caller's list; an unmodifiable list there makes them throw UnsupportedOperationException.
     */
    public AppGroupConfigList(List<AppGroupConfig> group_config) {
        this.group_config = group_config;
    }

    // Default accessors
    public List<AppGroupConfig> getGroupConfig() {
        return group_config;
    }

    /**
     * Appends even null or repeated entries; nothing here sorts by order or rejects duplicates.
     */
    public void addGroupConfig(AppGroupConfig group_config) {
        if (this.group_config == null) {
            this.group_config = new ArrayList<AppGroupConfig>();
        }
        this.group_config.add(group_config);
    }

    public void clearGroupConfig() {
        // Sets the list to null rather than emptying it, so getGroupConfig returns null afterwards
        // while a list obtained earlier keeps its entries.
        this.group_config = null;
    }

    public static class AppGroupConfig implements Serializable {

        /**
         * A separate type from AppMixedConfigList.AppMixedConfig.ColorCode despite the same shape,
         * so one cannot be passed where the other is expected.
         */
        public static class ColorCode implements Serializable {

            String name;
            String value;

            public ColorCode() {
            }

            public ColorCode(String name, String value) {
                this.name = name;
                this.value = value;
            }

            // Default accessors
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Fields are package-private, so code in garlerix.api.types can read and write them
         * directly, past the accessors.
         */
        String name;
        String display_name;
        String summary;
        String config_type;
        /**
         * Numeric settings are boxed, so null means unset, and reading one into an int while null
         * throws NullPointerException.
         */
        Integer show_data_in_menu_style;
        Integer order;
        Integer disabled;
        Integer online_checkout_allowed;
        String cart_option;
        Image image;
        ColorCode bg_color;
        String button_name;
        ColorCode button_color;

        /**
         * Leaves every field null; the setters fill them one at a time.
         */
        public AppGroupConfig() {

        }

        /**
         * Arguments are positional and many share a type, so swapping display_name and summary, or
         * order and disabled, still compiles but stores values in the wrong fields.
         */
        public AppGroupConfig(String name, String display_name, String summary, String config_type, Integer show_data_in_menu_style, Integer order,
                Integer disabled, Integer online_checkout_allowed, String cart_option, Image image, ColorCode bg_color, String button_name,
                ColorCode button_color) {
            this.name = name;
            this.display_name = display_name;
            this.summary = summary;
            this.config_type = config_type;
            this.show_data_in_menu_style = show_data_in_menu_style;
            this.order = order;
            this.disabled = disabled;
            this.online_checkout_allowed = online_checkout_allowed;
            this.cart_option = cart_option;
            this.image = image;
            this.bg_color = bg_color;
            this.button_name = button_name;
            this.button_color = button_color;
        }

        // Default accessors

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDisplayName() {
            return display_name;
        }

        public void setDisplayName(String display_name) {
            this.display_name = display_name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getConfigType() {
            return config_type;
        }

        public void setConfigType(String config_type) {
            this.config_type = config_type;
        }

        public Integer getShowDataInMenuStyle() {
            return show_data_in_menu_style;
        }

        public void setShowDataInMenuStyle(Integer show_data_in_menu_style) {
            this.show_data_in_menu_style = show_data_in_menu_style;
        }

        public Integer getOrder() {
            return order;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public Integer getDisabled() {
            return disabled;
        }

        public void setDisabled(Integer disabled) {
            this.disabled = disabled;
        }

        public Integer getOnlineCheckoutAllowed() {
            return online_checkout_allowed;
        }

        public void setOnlineCheckoutAllowed(Integer online_checkout_allowed) {
            this.online_checkout_allowed = online_checkout_allowed;
        }

        public String getCartOption() {
            return cart_option;
        }

        public void setCartOption(String cart_option) {
            this.cart_option = cart_option;
        }

        public Image getImage() {
            return image;
        }

        public void setImage(Image image) {
            this.image = image;
        }

        public ColorCode getBgColor() {
            return bg_color;
        }

        public void setBgColor(ColorCode bg_color) {
            this.bg_color = bg_color;
        }

        public String getButtonName() {
            return button_name;
        }

        public void setButtonName(String button_name) {
            this.button_name = button_name;
        }

        public ColorCode getButtonColor() {
            return button_color;
        }

        public void setButtonColor(ColorCode button_color) {
            this.button_color = button_color;
        }
    }
}
