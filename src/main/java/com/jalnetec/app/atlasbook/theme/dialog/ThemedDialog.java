package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog: a message with up to two buttons, built by AlertDialogBuilder.
 */
public class ThemedDialog extends AlertDialog {

    public ThemedDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }

    private android.widget.ListView listView;

    /** Shows a list as the dialog's content. */
    public void setList(android.widget.ListView list) {
        listView = list;
        setView(list);
    }

    @Override
    public android.widget.ListView getListView() {
        return listView != null ? listView : super.getListView();
    }
}
