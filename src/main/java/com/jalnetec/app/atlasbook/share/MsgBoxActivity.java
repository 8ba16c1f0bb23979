/*
 * Lists one box of the message store and opens the tapped message in the detail screen. The box is
 * read again on every resume, so deletions made in the detail screen show when the user returns.
 * The list kept in messages is the one the adapter draws, which lets a row position index it
 * directly.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.PlaceMessage;
import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.jalnetec.app.util.DialogUtil;
import com.vznavigator.DROIDBIONIC.R;

import java.util.List;

/**
 * One message box (extra "type": 0 inbox, 1 sent; "box_title"): its messages; a row opens the
 * message.
 */
public class MsgBoxActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private int type;
    private List<PlaceMessage> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.initWindow(this);
        setContentView(R.layout.msg_box);
        // A missing type extra falls back to the inbox.
        type = getIntent().getIntExtra("type", PlaceMessageStore.INBOX);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("box_title"));
        ((ListView) findViewById(R.id.msg_list)).setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        messages = AppCore.getInstance(this).getDataManager().getPlaceMessageStore().getMessages(type);
        ((ListView) findViewById(R.id.msg_list)).setAdapter(new SharedMsgAdapter(this, messages, type == PlaceMessageStore.INBOX));
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MsgDetailActivity.class);
        intent.putExtra("type", type);
        // The id, not the position, is passed on, since the detail screen finds the message in its
        // own rereading of the box.
        intent.putExtra("message_id", messages.get(position).id);
        startActivity(intent);
    }
}
