/*
 * Callback that receives a selected path and position and supplies a photo name.
 */
package com.bratero.lovephotoframes.Interfaces;

public interface OnImageSelection {
    public String imgString =null;
    void selected(String path,int pos);
    String photoName();
}
