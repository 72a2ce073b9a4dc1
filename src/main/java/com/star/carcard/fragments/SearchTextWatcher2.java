/*
 * Reloads the friend list as the search text changes.
 */
package com.star.carcard.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher {

    final pengyoufrag_indexable fragment;
    SearchTextWatcher2( pengyoufrag_indexable f ) { fragment = f; }

    @Override public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        // Called on every edit, so each typed or deleted character runs loadFriends once; the
        // other two callbacks do nothing.
        fragment.loadFriends();		// 搜索朋友
    }
    @Override public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {}
    @Override public void afterTextChanged(Editable arg0) {}
}
