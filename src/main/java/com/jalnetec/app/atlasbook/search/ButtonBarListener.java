package com.jalnetec.app.atlasbook.search;

/** Told which button of a ButtonBar was pressed (1 = the first). */
public interface ButtonBarListener {
    void onButtonClick(int index);
}
