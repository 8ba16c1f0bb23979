/*
 * Adapts a message list to box rows through a view holder, so each recycled row keeps its
 * looked-up views in its tag. The text comes from two helpers that getItem and getView share, so
 * the item string and the row agree.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalnetec.app.atlasbook.core.PlaceMessage;
import com.vznavigator.DROIDBIONIC.R;

import java.util.List;

/**
 * Rows of a message box: the other party as title, the text and place as body, bold and with the
 * unread icon while unread.
 */
class SharedMsgAdapter extends BaseAdapter {

    private final Context context;
    private final List<PlaceMessage> messages;
    private final boolean inbox;

    SharedMsgAdapter(Context context, List<PlaceMessage> messages, boolean inbox) {
        this.context = context;
        this.messages = messages;
        this.inbox = inbox;
    }

    public int getCount() {
        return messages.size();
    }

    public Object getItem(int position) {
        return title(messages.get(position)) + ": " + body(messages.get(position));
    }

    public long getItemId(int position) {
        return messages.get(position).id;
    }

    private String title(PlaceMessage m) {
        // Inbox rows name the sender, sent rows the recipient.
        return inbox ? m.from : m.to;
    }

    private static String body(PlaceMessage m) {
        // A null or empty place leaves only the text; text "Meet here" with place "Cafe" gives
        // "Meet here @ Cafe".
        return m.place == null || m.place.length() == 0 ? m.text : m.text + " @ " + m.place;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        MessageRowHolder holder;
        // Views are looked up only when a row is first inflated; reuse takes them from the tag.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.msg_row, parent, false);
            holder = new MessageRowHolder(this);
            holder.iconView = row.findViewById(R.id.msg_icon);
            holder.titleView = row.findViewById(R.id.msg_title);
            holder.bodyView = row.findViewById(R.id.msg_body);
            row.setTag(holder);
        } else {
            holder = (MessageRowHolder) row.getTag();
        }
        PlaceMessage m = messages.get(position);
        // Each call passes the unread flag, since a recycled row may last have shown a message in
        // the other state.
        holder.setTitle(title(m), m.unread);
        holder.setBody(new SpannableString(body(m)), m.unread);
        holder.setUnreadIcon(m.unread);
        return row;
    }
}
