package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vznavigator.DROIDBIONIC.R;

import java.util.Hashtable;

/**
 * A row of buttons, one per label with the icon of its index (0-based) above it; the first button
 * has the id btnFirst. Buttons are numbered from 1 for the listener and setButtonDisable.
 */
public class ButtonBar extends LinearLayout implements View.OnClickListener {

    private ButtonBarListener listener;

    public ButtonBar(Context context, Hashtable icons, String[] labels, int style) {
        super(context);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < labels.length; i++) {
            Button button = new Button(context);
            button.setText(labels[i]);
            if (icons.get(i) != null) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) icons.get(i), 0, 0);
            }
            if (i == 0) {
                button.setId(R.id.btnFirst);
            }
            button.setTag(i + 1);
            button.setOnClickListener(this);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setButtonBarEventListener(ButtonBarListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setButtonDisable(int index) {
        getChildAt(index - 1).setEnabled(false);
    }

    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClick((Integer) v.getTag());
        }
    }
}
