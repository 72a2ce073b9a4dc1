/*
 * When run, cancels the notification with a fixed id; a null manager makes run do nothing.
 */
package org.selrivo;

import android.app.NotificationManager;

// Cancel notification
class NotificationCanceller implements Runnable {
    private final NotificationManager manager;

    NotificationCanceller(NotificationManager mgr) {
        this.manager = mgr;
    }

    public void run() {
        if (manager != null) {
            manager.cancel(165191050);
        }
    }
}
