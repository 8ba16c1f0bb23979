package com.jalnetec.app.atlasbook.preference;

/**
 * A spinner row: the category code it stands for, shown by its label.
 */
public class SpinnerItem {

    private final String value;
    private final String label;

    public SpinnerItem(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
