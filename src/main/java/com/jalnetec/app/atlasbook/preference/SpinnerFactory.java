/*
 * A single shared factory that loads a CategorySpinner subclass by name through reflection and
 * makes one spinner per saved code, each preselected to that code.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

/**
 * Makes category spinners of a named class, one per saved code, each showing its code.
 */
public class SpinnerFactory {

    private static final SpinnerFactory instance = new SpinnerFactory();

    public static SpinnerFactory getInstance() {
        return instance;
    }

    public CategorySpinner[] create(String className, Context context, String[] saved) {
        CategorySpinner[] spinners = new CategorySpinner[saved.length];
        try {
            // A class that is not a CategorySpinner throws a ClassCastException, which the catch
            // below does not wrap.
            Class<? extends CategorySpinner> type = Class.forName(className).asSubclass(CategorySpinner.class);
            for (int i = 0; i < saved.length; i++) {
                // The class needs a public constructor taking only a Context; without one the
                // lookup fails and is rethrown as IllegalArgumentException.
                spinners[i] = type.getConstructor(Context.class).newInstance(context);
                // Selection ignores letter case and falls back to the "-" row, so saved {"A", ""}
                // yields one spinner on the A row and one on "-".
                spinners[i].select(saved[i]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no spinner class " + className, e);
        }
        return spinners;
    }
}
