/*
 * Wraps one colour int, fixed at construction, for a colour choice.
 */
package com.bratero.lovephotoframes.Models;

public class SelectColorModel {
    private int color;

    public SelectColorModel(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
