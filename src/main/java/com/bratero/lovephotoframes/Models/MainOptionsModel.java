/*
 * One editor option: a title and a drawable resource id, which ParentFragment sets to 0 when the
 * icon name is unknown.
 */
package com.bratero.lovephotoframes.Models;

public class MainOptionsModel {
    private String title;
    private int icon;

    public MainOptionsModel(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
