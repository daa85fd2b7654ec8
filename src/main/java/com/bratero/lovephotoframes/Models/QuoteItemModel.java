/*
 * One quote with its category, a liked flag and a background position. getQuotesData creates each
 * quote as not liked at position 0, and only the text and the position can be changed afterwards.
 */
package com.bratero.lovephotoframes.Models;

public class QuoteItemModel {

    private String catName;
    private String quote;
    private boolean isLiked;
    private int bgPosition;

    public QuoteItemModel(String catName, String quote, boolean isLiked, int bgPosition) {
        this.catName = catName;
        this.quote = quote;
        this.isLiked = isLiked;
        this.bgPosition = bgPosition;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public int getBgPosition() {
        return bgPosition;
    }

    public void setBgPosition(int bgPosition) {
        this.bgPosition = bgPosition;
    }
}
