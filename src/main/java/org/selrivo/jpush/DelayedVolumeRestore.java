/*
 * Runnable that retries the alert once by calling playAlertSound with mode 1.
 */
package org.selrivo.jpush;

class DelayedVolumeRestore implements Runnable {

    final PushReceiver receiver;

    DelayedVolumeRestore(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.playAlertSound(1);
    }
}
