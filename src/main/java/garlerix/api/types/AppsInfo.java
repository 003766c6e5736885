/*
 * Groups one AppBuildInfo per client platform, for Android, iOS and web, and each slot can be read
 * and replaced on its own.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class AppsInfo extends ApiPropertyBase implements Serializable {
    public AppsInfo() {
    }

    /**
     * Stores the three references as given, and any of them may be null; the no-argument
     * constructor leaves all three null.
     */
    public AppsInfo(AppBuildInfo android, AppBuildInfo ios, AppBuildInfo web) {
        this.android = android;
        this.ios = ios;
        this.web = web;
    }

    AppBuildInfo android;
    AppBuildInfo ios;
    AppBuildInfo web;

    public AppBuildInfo getAndroid() { return android; }

    public void setAndroid(AppBuildInfo android) { this.android = android; }

    public AppBuildInfo getIos() { return ios; }

    public void setIos(AppBuildInfo ios) { this.ios = ios; }

    public AppBuildInfo getWeb() { return web; }

    public void setWeb(AppBuildInfo web) { this.web = web; }
}
