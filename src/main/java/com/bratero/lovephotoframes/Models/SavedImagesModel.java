/*
 * One saved image path with a selection flag that can be switched after creation; the id is set
 * only through the constructor.
 */
package com.bratero.lovephotoframes.Models;

public class SavedImagesModel {

    private String id;
    private String path;
    private boolean isSelected;

    public SavedImagesModel(String id, String path, boolean isSelected) {
        this.id = id;
        this.path = path;
        this.isSelected = isSelected;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
