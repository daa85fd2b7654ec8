/*
 * Holds one title and image path entry that MainActivity.getAllDashboardData reads from dashboard
 * data; the image path is kept as a string.
 */
package com.bratero.lovephotoframes.Models;

public class CategoriesModel {

    private String title;
    private String imagePath;

    public CategoriesModel(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
