package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * A spinner of categories; the first row, "-", is no category (value "").
 */
public abstract class CategorySpinner extends Spinner {

    private final ArrayAdapter<SpinnerItem> items;

    public CategorySpinner(Context context) {
        super(context, MODE_DROPDOWN);
        items = new ArrayAdapter<SpinnerItem>(context, android.R.layout.simple_spinner_item);
        items.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        items.add(new SpinnerItem("", "-"));
        for (String code : getCategories()) {
            items.add(new SpinnerItem(code, code));
        }
        setAdapter(items);
    }

    protected abstract String[] getCategories();

    /** Selects the row of that code (any letter case), or no category when there is none. */
    public void select(String code) {
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).getValue().equalsIgnoreCase(code == null ? "" : code)) {
                setSelection(i);
                return;
            }
        }
        setSelection(0);
    }
}
