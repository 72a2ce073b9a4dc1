/*
 * Re-filters the chat list on every edit by passing the search field's full current text to the
 * fragment's filter method.
 */
package com.star.carcard.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final chattingfrag fragment;

    SearchTextWatcher(chattingfrag fragment) {
        this.fragment = fragment;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.filter(s);
    }

}
