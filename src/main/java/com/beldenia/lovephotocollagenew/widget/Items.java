/*
 * Holds a single title string and returns it through getText.
 */
package com.beldenia.lovephotocollagenew.widget;

public class Items {
    private String title;

    public Items(String title) {
        this.title = title;
    }

    public String getText() {
        return title;
    }

}
