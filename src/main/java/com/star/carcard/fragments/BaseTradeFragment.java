/*
 * Base fragment for the trade screens. It holds a busy flag, guarded by a lock, that its
 * subclasses' request code checks before sending. onCreate keeps the hosting activity as context
 * but calls initGlobals only when the fragment is restored from saved state. On a fresh start, a
 * subclass must call initGlobals itself before anything reads global. onResume repeats the
 * image-size and cache-directory setup whenever those static values are still unset.
 */
package com.star.carcard.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;

public abstract class BaseTradeFragment extends Fragment {
    protected Context context;
    /**
     * Set to true before a request is sent and back to false when its reply is handled, so extra
     * taps are dropped while a request is in flight.
     */
    private boolean busy = false;
    /**
     * Every read and write of busy goes through this lock.
     */
    private final Object lock = new Object();
    MyGlobal global;

    ProgressDialog progressDialog = null;

    public void setBusy(boolean flag) {
        synchronized (lock) {
            busy = flag;
        }
    }

    public boolean isBusy() {
        synchronized (lock) {
            return busy;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper listeners and handlers use this activity for requests, toasts and intents.
        context = getActivity();

        if (savedInstanceState != null) {
            // Restored instances get global and the static setup here, before any reply handler
            // reads them.
            initGlobals();
        }
    }

    public void initGlobals() {
        global = (MyGlobal) context.getApplicationContext();
        // A base size of zero is taken to mean that image sizes have not been computed yet.
        if (MyGlobal.emojiBaseSize == 0) {
            AppUtils.computeImageSizes(context);
        }

        if (MyGlobal.appDataDir == null || MyGlobal.appDataDir == "") {
            AppUtils.initCacheDir(context);
        }
        // A missing member, a null token or an empty token leads to a session restore and sets
        // needLogin.
        if (global.member == null || global.member.getOauthToken() == null || global.member.getOauthToken().length() < 1) {
            AppUtils.restoreUserSession(context);
            global.needLogin = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyGlobal.emojiBaseSize == 0) {
            AppUtils.computeImageSizes(context);
        }

        if (MyGlobal.appDataDir == null || MyGlobal.appDataDir == "") {
            AppUtils.initCacheDir(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each state save also sets the user-visible hint to true.
        setUserVisibleHint(true);
    }
}
