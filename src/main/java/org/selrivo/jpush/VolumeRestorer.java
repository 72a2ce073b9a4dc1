/*
 * Runnable that sets the music stream back to the volume captured before playAlertSound raised it;
 * it is posted five seconds after playback starts.
 */
package org.selrivo.jpush;

import android.media.AudioManager;

class VolumeRestorer implements Runnable {

    final PushReceiver receiver;
    private final AudioManager audioManager;
    private final int savedVolume;

    VolumeRestorer(PushReceiver receiver, AudioManager audioManager, int savedVolume) {
        this.receiver = receiver;
        this.audioManager = audioManager;
        this.savedVolume = savedVolume;
    }

    @Override
    public void run() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
    }
}
