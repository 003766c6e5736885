/*
 * Serializable value type for one app build: build time, path and file name, release version,
 * download link and QR image, menus and colour codes, each with a getter and setter.
 * AppVersionInfo nests the version code and name as strings. No field is checked or defaulted. The
 * no-argument constructor leaves all fields null, and the full constructor stores each argument as
 * given.
 */
package garlerix.api.types;

import java.io.Serializable;

import garlerix.api.ApiPropertyBase;

public class AppBuildInfo extends ApiPropertyBase implements Serializable {
    String build_time;
    String build_path;
    String file_name;
    AppVersionInfo release_version;
    String download_link;
    Image download_qr_image;
    AppMenuList menus;
    AppColorCodes app_colors;

    /**
     * Leaves every field null; with the setters, it builds the object piece by piece.
     */
    public AppBuildInfo() {
    }

    /**
     * Stores each argument as given, nulls included; nothing is copied or validated.
     */
    public AppBuildInfo(String build_time, String build_path,
                        String file_name, AppVersionInfo release_version,
                        String download_link, Image download_qr_image,
                        AppMenuList menus, AppColorCodes app_colors) {
        this.build_time = build_time;
        this.build_path = build_path;
        this.file_name = file_name;
        this.release_version = release_version;
        this.download_link = download_link;
        this.download_qr_image = download_qr_image;
        this.menus = menus;
        this.app_colors = app_colors;
    }

    /**
     * Static nested, so it can be created and serialized without an enclosing AppBuildInfo; both
     * values are kept as strings, not numbers.
     */
    public static class AppVersionInfo implements Serializable {
        String version_code;
        String version_name;

        /**
         * Leaves both strings null until the setters fill them.
         */
        public AppVersionInfo() {
        }

        public AppVersionInfo(String version_code, String version_name) {
            this.version_code = version_code;
            this.version_name = version_name;
        }

        public String getVersionCode() {
            return version_code;
        }

        public void setVersionCode(String version_code) {
            this.version_code = version_code;
        }

        public String getVersionName() {
            return version_name;
        }

        public void setVersionName(String version_name) {
            this.version_name = version_name;
        }
    }


    public String getBuildTime() {
        return build_time;
    }

    public void setBuildTime(String build_time) {
        this.build_time = build_time;
    }

    public String getBuildPath() {
        return build_path;
    }

    public void setBuildPath(String build_path) {
        this.build_path = build_path;
    }

    public String getFileName() {
        return file_name;
    }

    public void setFileName(String file_name) {
        this.file_name = file_name;
    }

    /**
     * Returns the held AppVersionInfo itself, so changes made through it show up in this object.
     */
    public AppVersionInfo getReleaseVersion() {
        return release_version;
    }

    public void setReleaseVersion(AppVersionInfo release_version) {
        this.release_version = release_version;
    }

    public String getDownloadLink() {
        return download_link;
    }

    public void setDownloadLink(String download_link) {
        this.download_link = download_link;
    }

    public Image getDownloadQrImage() {
        return download_qr_image;
    }

    public void setDownloadQrImage(Image download_qr_image) {
        this.download_qr_image = download_qr_image;
    }

    public AppMenuList getMenus() {
        return menus;
    }

    public void setMenus(AppMenuList menus) {
        this.menus = menus;
    }

    public AppColorCodes getAppColors() {
        return app_colors;
    }

    public void setAppColors(AppColorCodes app_colors) {
        this.app_colors = app_colors;
    }
}
