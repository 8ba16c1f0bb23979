/*
 * A singleton Runnable on the main looper. start resets the state and posts it, each run samples
 * the used heap and posts itself again five seconds later, and stop clears the flag and removes
 * any pending post.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.log.Logger;

import java.util.Locale;

/**
 * Watches the app's memory use against the threshold stored in RouteHistory (megabytes) and warns
 * once each time the use rises above it.
 */
public class MemoryMonitor implements Runnable {

    static final long CHECK_INTERVAL_MS = 5000;

    private static MemoryMonitor instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    private boolean above;

    public static synchronized MemoryMonitor getInstance() {
        if (instance == null) {
            instance = new MemoryMonitor();
        }
        return instance;
    }

    public void start() {
        // Stopping first removes any pending post, so a second start does not leave two chains of
        // checks running.
        stop();
        running = true;
        above = false;
        handler.post(this);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        Context context = AppCore.getInstance().getContext();
        Runtime rt = Runtime.getRuntime();
        float usedMb = (rt.totalMemory() - rt.freeMemory()) / (1024f * 1024f);
        float threshold = RouteHistory.getInstance(context).getMemoryThreshold();
        // The above flag means the warning shows only when a check rises above after one that was
        // not. Example with threshold 75: uses of 70, 80, 80, 60 and 76 warn at the first 80 and
        // at 76.
        if (usedMb > threshold && !above) {
            String warning = String.format(Locale.US, "Memory use %.1f MB is above the threshold of %.1f MB",
                    usedMb, threshold);
            Logger.warn(this, warning);
            DisplayUtil.showToast(context, warning);
        }
        above = usedMb > threshold;
        handler.postDelayed(this, CHECK_INTERVAL_MS);
    }
}
