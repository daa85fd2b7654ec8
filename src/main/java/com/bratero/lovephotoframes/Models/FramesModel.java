/*
 * Mutable data holder for one frame entry: a string id, a category name, frame and icon paths, a
 * gravity string, an image count, and locked and selected flags. Each field has a plain getter and
 * setter with no checks, so nulls, negative counts and any other values are stored exactly as
 * given.
 */
package com.bratero.lovephotoframes.Models;

public class FramesModel {

    private String id;
    private String catName;
    private String framePath;
    private String iconPath;
    private String imgGravity;
    private int imageNumbers;
    private boolean isLocked;
    private boolean isSelected;

    /**
     * Leaves the strings null, imageNumbers at 0 and both flags false until the setters fill them
     * in.
     */
    public FramesModel() {
    }

    /**
     * Assigns all eight fields in parameter order without validation, so the call site must keep
     * the argument order exactly.
     */
    public FramesModel(String id, String catName, String framePath, String iconPath, String imgGravity, int imageNumbers, boolean isLocked, boolean isSelected) {
        this.id = id;
        this.catName = catName;

        this.framePath = framePath;
        this.iconPath = iconPath;
        this.imgGravity = imgGravity;
        this.imageNumbers = imageNumbers;
        this.isLocked = isLocked;
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getFramePath() {
        return framePath;
    }

    public void setFramePath(String framePath) {
        this.framePath = framePath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getImgGravity() {
        return imgGravity;
    }

    public void setImgGravity(String imgGravity) {
        this.imgGravity = imgGravity;
    }

    public int getImageNumbers() {
        return imageNumbers;
    }

    public void setImageNumbers(int imageNumbers) {
        this.imageNumbers = imageNumbers;
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * The setter drops the "is" prefix while the getter keeps it, so the property pair is isLocked
     * and setLocked.
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
