/*
 * Keeps a list of menu items as an API property, each item with an order number, name, display
 * name and show value.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

// <menu>
public class AppMenuList extends ApiPropertyBase implements Serializable {

    public static class AppMenuItem implements Serializable {

        Integer order;
        String name;
        String display_name;
        Integer show;

        public AppMenuItem() {

        }

        public AppMenuItem(Integer order, String name, String display_name, Integer show) {
            this.order = order;
            this.name = name;
            this.display_name = display_name;
            this.show = show;
        }

        // Default accessors
        public Integer getOrder() {
            return order;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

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

        public Integer getShow() {
            return show;
        }

        public void setShow(Integer show) {
            this.show = show;
        }
    }

    /**
     * Null until the list constructor or an addMenu overload sets it; entries keep insertion
     * order, and the order field is stored, not used for sorting here.
     */
    List<AppMenuItem> menu;

    public AppMenuList() {
        super();
    }

    /**
     * Keeps the caller's list itself, so both addMenu overloads append into it.
     */
    public AppMenuList(List<AppMenuItem> menu) {
        this.menu = menu;
    }

    // Default accessors
    public List<AppMenuItem> getMenu() {
        return menu;
    }

    public void addMenu(AppMenuItem menu) {
        if (this.menu == null) {
            this.menu = new ArrayList<AppMenuItem>();
        }
        this.menu.add(menu);
    }

    public void clearMenu() {
        // Resets to null rather than emptying, so getMenu returns null until the next add.
        this.menu = null;
    }

    /**
     * Same as addMenu(AppMenuItem) but builds the item from its parts; for example addMenu(1,
     * name, label, 0) appends an item with order 1 and show 0.
     */
    public void addMenu(Integer order, String name, String display_name, Integer show) {
        if (this.menu == null) {
            this.menu = new ArrayList<AppMenuItem>();
        }
        this.menu.add(new AppMenuItem(order, name, display_name, show));
    }
}
