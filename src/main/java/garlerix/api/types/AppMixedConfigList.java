/*
 * Keeps a list of mixed-configuration entries as an API property; each entry holds a config type,
 * display name, order and disabled numbers, header image, header background and text colours, text
 * alignment and a display-item limit. Entries are appended with addMixedConfig, the list is
 * created on first add, and clearMixedConfig resets it to null.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

// <mixed_config>
public class AppMixedConfigList extends ApiPropertyBase implements Serializable {

    public static class AppMixedConfig implements Serializable {

        /**
         * Name/value pair of strings, a distinct type from
         * AppGroupConfigList.AppGroupConfig.ColorCode even though the fields match.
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

        String config_type;
        String display_name;
        Integer order;
        Integer disabled;
        Image header_bg_image;
        /**
         * Header background and text colours are two separate ColorCode fields; passing the same
         * instance for both shares it, so a setter call on it changes both.
         */
        ColorCode header_bg_color;
        ColorCode header_text_color;
        /**
         * Alignment is free text; no value is checked here.
         */
        String header_text_align;
        /**
         * Boxed, so null means unset; nothing here compares it with the list size.
         */
        Integer max_display_items;

        /**
         * Leaves every field null.
         */
        public AppMixedConfig() {

        }

        /**
         * Nine positional arguments, several of the same type: header_bg_color and
         * header_text_color are both ColorCode, so swapping them compiles but swaps the colours.
         */
        public AppMixedConfig(String config_type, String display_name, Integer order, Integer disabled, Image header_bg_image, ColorCode header_bg_color,
                ColorCode header_text_color, String header_text_align, Integer max_display_items) {
            this.config_type = config_type;
            this.display_name = display_name;
            this.order = order;
            this.disabled = disabled;
            this.header_bg_image = header_bg_image;
            this.header_bg_color = header_bg_color;
            this.header_text_color = header_text_color;
            this.header_text_align = header_text_align;
            this.max_display_items = max_display_items;
        }

        // Default accessors
        public String getConfigType() {
            return config_type;
        }

        public void setConfigType(String config_type) {
            this.config_type = config_type;
        }

        public String getDisplayName() {
            return display_name;
        }

        public void setDisplayName(String display_name) {
            this.display_name = display_name;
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

        public Image getHeaderBgImage() {
            return header_bg_image;
        }

        public void setHeaderBgImage(Image header_bg_image) {
            this.header_bg_image = header_bg_image;
        }

        public ColorCode getHeaderBgColor() {
            return header_bg_color;
        }

        public void setHeaderBgColor(ColorCode header_bg_color) {
            this.header_bg_color = header_bg_color;
        }

        public ColorCode getHeaderTextColor() {
            return header_text_color;
        }

        public void setHeaderTextColor(ColorCode header_text_color) {
            this.header_text_color = header_text_color;
        }

        public String getHeaderTextAlign() {
            return header_text_align;
        }

        public void setHeaderTextAlign(String header_text_align) {
            this.header_text_align = header_text_align;
        }

        public Integer getMaxDisplayItems() {
            return max_display_items;
        }

        public void setMaxDisplayItems(Integer max_display_items) {
            this.max_display_items = max_display_items;
        }
    }

    /**
     * Null until the list constructor or addMixedConfig assigns it.
     */
    List<AppMixedConfig> mixed_config;

    public AppMixedConfigList() {
        super();
    }

    /**
     * Stores the caller's list, not a copy; later adds go into it and fail with
     * UnsupportedOperationException if it is unmodifiable.
     */
    public AppMixedConfigList(List<AppMixedConfig> mixed_config) {
        this.mixed_config = mixed_config;
    }

    // Default accessors
    public List<AppMixedConfig> getMixedConfig() {
        return mixed_config;
    }

    public void addMixedConfig(AppMixedConfig mixed_config) {
        if (this.mixed_config == null) {
            this.mixed_config = new ArrayList<AppMixedConfig>();
        }
        // Appends without checking for null or repeated entries.
        this.mixed_config.add(mixed_config);
    }

    public void clearMixedConfig() {
        // Nulls the list instead of emptying it, so a list read earlier from getMixedConfig keeps
        // its entries.
        this.mixed_config = null;
    }
}
