package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.server.PlaceMessageServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The place messages of this device: the inbox and the sent box. Sending goes through the
 * place-message server; command 20022 downloads what the server holds for this device's MDN into
 * the inbox and reports the number that could not be downloaded (the inbox is full).
 */
public class PlaceMessageStore {

    public static final int INBOX = 0;
    public static final int SENT = 1;

    static final int SYNC_COMMAND = 20022;
    static final int MAX_INBOX = 100;
    /** Error code of a sync without a phone number (MDN) set. */
    public static final int ERROR_NO_MDN = 1;

    private final AppCore core;
    private final PlaceMessageServer server = new PlaceMessageServer();
    private final List<PlaceMessage> inbox = new ArrayList<PlaceMessage>();
    private final List<PlaceMessage> sent = new ArrayList<PlaceMessage>();
    private int nextId = 1;

    PlaceMessageStore(final AppCore core) {
        this.core = core;
        server.setDeliveryListener(new PlaceMessageServer.DeliveryListener() {
            public void onDelivered(String mdn) {
                if (mdn.equals(core.getAccount().getMdn())) {
                    RouteHistory.getInstance(core.getContext()).setPendingMessages(true);
                }
            }
        });
        core.addHandler(SYNC_COMMAND, new AppCore.RequestHandler() {
            public void handle(int id, Object[] params, RequestCallback callback) {
                sync(id, callback);
            }
        });
    }

    private void sync(int id, RequestCallback callback) {
        String mdn = core.getAccount().getMdn();
        if (mdn.length() == 0) {
            callback.onResult(id, RequestCallback.STATUS_ERROR, new Object[]{new NBException(ERROR_NO_MDN)});
            return;
        }
        for (PlaceMessageServer.Envelope e : server.download(mdn, MAX_INBOX - inbox.size())) {
            inbox.add(new PlaceMessage(nextId++, e.from, e.to, e.text, e.place, e.lat, e.lon, e.time, true));
        }
        int failed = server.count(mdn);
        RouteHistory.getInstance(core.getContext()).setPendingMessages(failed > 0);
        callback.onResult(id, RequestCallback.STATUS_COMPLETE, new Object[]{failed});
    }

    /** Sends a message from this device's MDN to the number to, and keeps it in the sent box. */
    public synchronized PlaceMessage send(String to, String text, String place, double lat, double lon) {
        PlaceMessageServer.Envelope e = new PlaceMessageServer.Envelope(core.getAccount().getMdn(), to, text, place, lat, lon);
        server.send(e);
        PlaceMessage m = new PlaceMessage(nextId++, e.from, e.to, e.text, e.place, e.lat, e.lon, e.time, false);
        sent.add(m);
        return m;
    }

    public synchronized int getInboxCount() {
        return inbox.size();
    }

    public synchronized int getSentCount() {
        return sent.size();
    }

    /** A copy of the messages of a box (INBOX or SENT), oldest first. */
    public synchronized ArrayList<PlaceMessage> getMessages(int box) {
        return new ArrayList<PlaceMessage>(box == INBOX ? inbox : sent);
    }

    /** The message with this id in either box, or null. */
    public synchronized PlaceMessage getMessage(int id) {
        for (PlaceMessage m : getAll()) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    public synchronized void delete(int id) {
        inbox.remove(getMessage(id));
        sent.remove(getMessage(id));
    }

    /** Empties a box; returns how many messages were deleted. */
    public synchronized int deleteBox(int box) {
        List<PlaceMessage> list = box == INBOX ? inbox : sent;
        int n = list.size();
        list.clear();
        return n;
    }

    /** Empties both boxes; returns how many messages were deleted. */
    public synchronized int deleteAll() {
        return deleteBox(INBOX) + deleteBox(SENT);
    }

    private List<PlaceMessage> getAll() {
        List<PlaceMessage> all = new ArrayList<PlaceMessage>(inbox);
        all.addAll(sent);
        return all;
    }
}
