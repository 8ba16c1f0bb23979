package com.jalnetec.app.atlasbook.search;

import android.view.MotionEvent;
import android.view.View;

/** Shows Go pressed while it is touched; the click itself still goes to its click listener. */
class GoTouchListener implements View.OnTouchListener {

    private final View button;

    GoTouchListener(DetailViewActivity activity, View button) {
        this.button = button;
    }

    public boolean onTouch(View v, MotionEvent event) {
        button.setPressed(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE);
        return false;
    }
}
