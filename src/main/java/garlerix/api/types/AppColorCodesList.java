/*
 * Holds a list of AppColorCodes that the first addAppColorCodes call creates when none is held,
 * and that clearAppColorCodes sets back to null, so getAppColorCodes may return null.
 */
package garlerix.api.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import garlerix.api.ApiPropertyBase;

public class AppColorCodesList extends  ApiPropertyBase implements Serializable {
    List<AppColorCodes> app_color_codes;

    public AppColorCodesList() {
    }

    /**
     * Keeps the caller's list itself, so later adds go into that same list.
     */
    public AppColorCodesList(List<AppColorCodes> app_color_codes) {
        this.app_color_codes = app_color_codes;
    }

    public List<AppColorCodes> getAppColorCodes() {
        return app_color_codes;
    }

    public void addAppColorCodes(AppColorCodes app_color) {
        if (app_color_codes == null) app_color_codes = new ArrayList<AppColorCodes>();
        app_color_codes.add(app_color);
    }

    public void clearAppColorCodes() {
        this.app_color_codes = null;
    }
}
