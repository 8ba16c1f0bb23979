/*
 * Stands in for the nb SDK's piece of formatted text (style 1 bold, 3 italic; size 1 small, 2 medium, 3 large; color 0 default) (com.jalnetec.nb.data.FormattedText). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class FormattedText {
    private final boolean newLine;
    private final String text;
    private final int fontStyle;
    private final int color;
    private final int fontSize;

    public FormattedText(boolean newLine, String text, int fontStyle, int color, int fontSize) {
        this.newLine = newLine;
        this.text = text;
        this.fontStyle = fontStyle;
        this.color = color;
        this.fontSize = fontSize;
    }

    public boolean isNewLine() {
        return newLine;
    }

    public String getText() {
        return text;
    }

    public int getFontStyle() {
        return fontStyle;
    }

    public int getColor() {
        return color;
    }

    public int getFontSize() {
        return fontSize;
    }
}
