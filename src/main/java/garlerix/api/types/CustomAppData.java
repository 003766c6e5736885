/*
 * Holds a custom app's name, three images and two Integer flags for iOS and Android as a
 * serializable property object. The no-argument constructor leaves every field null and the
 * six-argument one fills all of them at once. Each getter and setter reads or writes one field
 * directly, storing the given reference without any check.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class CustomAppData extends ApiPropertyBase implements Serializable
{
    /**
     * These fields have no access modifier, so other classes in this package can read or write
     * them without going through the setters.
     */
    String app_name;
    Image app_icon;
    Image app_icon_small;
    Image logo;
    /**
     * The flags are Integer rather than int, so an unset flag stays null and its getter returns
     * null.
     */
    Integer need_ios_app;
    Integer need_android_app;

    public CustomAppData()
    {
        super();
    }

    /**
     * Arguments map in order to name, icon, small icon, logo, iOS flag and Android flag. Swapping
     * two arguments of the same type, such as the two Image icons or the two Integer flags, still
     * compiles and fills the wrong fields.
     */
    public CustomAppData(String appName,
                         Image appIcon,
                         Image appIconSmall,
                         Image logo,
                         Integer needIosApp,
                         Integer needAndroidApp)
    {
        this.app_name = appName;
        this.app_icon = appIcon;
        this.app_icon_small = appIconSmall;
        this.logo = logo;
        this.need_ios_app = needIosApp;
        this.need_android_app = needAndroidApp;
    }

    /**
     * @return name
     */
    public String getAppName()
    {
        return app_name;
    }

    /**
     * @param appName name to set
     */
    public void setAppName(String appName)
    {
        this.app_name = appName;
    }

    /**
     * @return icon
     */
    public Image getAppIcon()
    {
        return app_icon;
    }

    /**
     * @param appIcon icon to set
     */
    public void setAppIcon(Image appIcon)
    {
        this.app_icon = appIcon;
    }

    /**
     * @return small icon
     */
    public Image getAppIconSmall()
    {
        return app_icon_small;
    }

    /**
     * @param appIconSmall iconSmall to set
     */
    public void setAppIconSmall(Image appIconSmall)
    {
        this.app_icon_small = appIconSmall;
    }

    /**
     * @return logo
     */
    public Image getLogo()
    {
        return logo;
    }

    /**
     * @param logo logo to set
     */
    public void setLogo(Image logo)
    {
        this.logo = logo;
    }

    /**
     * @return need_ios_app
     */
    public Integer getNeedIosApp()
    {
        return need_ios_app;
    }

    /**
     * @param needIosApp need_ios_app to set
     */
    public void setNeedIosApp(Integer needIosApp)
    {
        this.need_ios_app = needIosApp;
    }

    /**
     * @return need_android_app
     */
    public Integer getNeedAndroidApp()
    {
        return need_android_app;
    }

    /**
     * @param needAndroidApp need_android_app to set
     */
    public void setNeedAndroidApp(Integer needAndroidApp)
    {
        this.need_android_app = needAndroidApp;
    }
}
