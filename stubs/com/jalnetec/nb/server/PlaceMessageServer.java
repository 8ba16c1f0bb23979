/*
 * Stand-in for the place-message server the nb SDK talks to: in process, no network. It keeps a
 * mailbox per phone number (MDN); a sent message lands in the recipient's box, and a download
 * takes messages out of a box.
 */
package com.jalnetec.nb.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceMessageServer {

    /** One message as the server carries it. */
    public static class Envelope {
        public final String from, to, text, place;
        public final double lat, lon;
        public final long time = System.currentTimeMillis();

        public Envelope(String from, String to, String text, String place, double lat, double lon) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.place = place;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** Told when a message lands in a mailbox (the new-message notice a device gets). */
    public interface DeliveryListener {
        void onDelivered(String mdn);
    }

    private final Map<String, List<Envelope>> boxes = new HashMap<String, List<Envelope>>();
    private DeliveryListener listener;

    public void setDeliveryListener(DeliveryListener l) {
        listener = l;
    }

    public void send(Envelope message) {
        synchronized (boxes) {
            List<Envelope> box = boxes.get(message.to);
            if (box == null) {
                box = new ArrayList<Envelope>();
                boxes.put(message.to, box);
            }
            box.add(message);
        }
        if (listener != null) {
            listener.onDelivered(message.to);
        }
    }

    /** Takes up to max messages, oldest first, out of the mailbox of mdn. */
    public List<Envelope> download(String mdn, int max) {
        synchronized (boxes) {
            List<Envelope> box = boxes.get(mdn);
            List<Envelope> taken = new ArrayList<Envelope>();
            while (box != null && !box.isEmpty() && taken.size() < max) {
                taken.add(box.remove(0));
            }
            return taken;
        }
    }

    /** Messages still waiting in the mailbox of mdn. */
    public int count(String mdn) {
        synchronized (boxes) {
            List<Envelope> box = boxes.get(mdn);
            return box == null ? 0 : box.size();
        }
    }
}
