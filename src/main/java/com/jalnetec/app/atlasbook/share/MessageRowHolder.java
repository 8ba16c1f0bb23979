/*
 * Holds the views of one message row and styles them by read state: unread rows get a bold title
 * and body and the unread icon, read rows get plain text and the read icon. Each setter does
 * nothing for a view that has not been bound yet (still null).
 */
package com.jalnetec.app.atlasbook.share;

import android.graphics.Typeface;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.vznavigator.DROIDBIONIC.R;

class MessageRowHolder {

    final SharedMsgAdapter adapter;

    ImageView iconView;

    TextView titleView;

    TextView bodyView;

    MessageRowHolder(final SharedMsgAdapter sharedMsgAdapter) {
        adapter = sharedMsgAdapter;
    }

    void setBody(final Spanned text, boolean isUnread) {
        if (bodyView != null) {
            bodyView.setText(text);
            // Resetting to the default face first matters when the holder's views are reused for
            // another row: without it, a row drawn bold for an unread message would stay bold when
            // later bound to a read one.
            bodyView.setTypeface(Typeface.DEFAULT);
            if (isUnread) {
                bodyView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    void setTitle(final String text, boolean isUnread) {
        if (titleView != null) {
            titleView.setText(text);
            titleView.setTypeface(Typeface.DEFAULT);
            if (isUnread) {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
    }

    void setUnreadIcon(boolean isUnread) {
        if (iconView != null) {
            if (isUnread) {
                // The icon is set as the view's background, not its image content.
                iconView.setBackgroundResource(R.drawable.unread);
            } else {
                iconView.setBackgroundResource(R.drawable.read);
            }

        }
    }
}
