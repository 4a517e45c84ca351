package com.melnelix.englishxiu.show.model;

/**
 * A word choice of the listening challenge; Gson fills it from the getListenWord rows.
 */
public class ListenWordEntity {
    private int wordId;
    private String word;
    private boolean select;

    public int getWordId() {
        return wordId;
    }

    public String getWord() {
        return word;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
