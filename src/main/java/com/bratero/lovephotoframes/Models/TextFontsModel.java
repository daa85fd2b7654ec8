/*
 * Holds a font name string, which is null until setFont is called.
 */
package com.bratero.lovephotoframes.Models;

public class TextFontsModel {
    private String font;

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
}
