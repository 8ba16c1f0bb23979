/*
 * Stands in for the nb SDK's block of formatted text (com.jalnetec.nb.data.FormattedTextBlock). Only the members the app calls.
 */
package com.jalnetec.nb.data;

import java.util.ArrayList;
import java.util.List;

public class FormattedTextBlock {
    private final List<FormattedText> texts = new ArrayList<FormattedText>();

    public int getFormattedTextCount() {
        return texts.size();
    }

    public FormattedText getFormattedText(int index) {
        return texts.get(index);
    }

    public void add(FormattedText text) {
        texts.add(text);
    }
}
