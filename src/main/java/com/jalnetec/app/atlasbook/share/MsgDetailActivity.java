package com.jalnetec.app.atlasbook.share;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.PlaceMessage;
import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.util.DialogUtil;
import com.vznavigator.DROIDBIONIC.R;

import java.util.ArrayList;

/**
 * One message of a box (extras "type": 0 inbox, 1 sent; "message_id"). Delete (menu) removes it
 * and shows the box's first message; when the box is empty the screen closes into the box.
 */
public class MsgDetailActivity extends BaseActivity {

    private int type;

    ArrayList<PlaceMessage> messages;

    int currentMessageId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.initWindow(this);
        setContentView(R.layout.msg_detail);
        type = getIntent().getIntExtra("type", PlaceMessageStore.INBOX);
        currentMessageId = getIntent().getIntExtra("message_id", -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    /** Reads the box again; the box's callback shows the current message or closes the screen. */
    private void reload() {
        RequestCallback callback = type == PlaceMessageStore.INBOX ? new MsgDetailInboxCallback(this) : new MsgDetailSentCallback(this);
        callback.onResult(0, RequestCallback.STATUS_RESULT,
                new Object[]{AppCore.getInstance(this).getDataManager().getPlaceMessageStore().getMessages(type)});
    }

    int getDefaultMessageId() {
        return messages.isEmpty() ? -1 : messages.get(0).id;
    }

    /** Shows the current message, "n/count" in the title, and marks it read. */
    void showMessages(int count) {
        int index = 0;
        for (int i = 0; i < count; i++) {
            if (messages.get(i).id == currentMessageId) {
                index = i;
            }
        }
        PlaceMessage m = messages.get(index);
        currentMessageId = m.id;
        m.unread = false;
        ((TextView) findViewById(R.id.title)).setText(getString(type == PlaceMessageStore.INBOX ? R.string.IDS_INBOX : R.string.IDS_SENT)
                + " " + (index + 1) + "/" + count);
        ((TextView) findViewById(R.id.msg_from)).setText(type == PlaceMessageStore.INBOX ? m.from : m.to);
        ((TextView) findViewById(R.id.msg_place)).setText(m.place);
        ((TextView) findViewById(R.id.msg_text)).setText(m.text);
    }

    @Override
    public void createOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.msg_detail_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.msg_delete) {
            AppCore.getInstance(this).getDataManager().getPlaceMessageStore().delete(currentMessageId);
            currentMessageId = -1;
            reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
