/*
 * Sets the receiver's soundLoaded flag once the pool finishes any load, whatever the sample ID or
 * status.
 */
package org.selrivo.jpush;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final PushReceiver receiver;

    SoundLoadListener(PushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        receiver.soundLoaded = true;
    }
}
