/*
 * One entry of a list of other apps, which MainActivity.getOtherAppsListData builds from the
 * title, icon and url fields; the icon and url stay unparsed strings.
 */
package com.bratero.lovephotoframes.Models;

public class OtherAppsModel {

    private String title;
    private String iconPath;
    private String appUrl;

    public OtherAppsModel(String title, String iconPath, String appUrl) {
        this.title = title;
        this.iconPath = iconPath;
        this.appUrl = appUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
