/*
 * Reloads the first page of talks when the search field is cleared, and filters the loaded talks
 * on any other text, reacting on every change.
 */
package com.star.carcard.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher3 implements TextWatcher {
    final txtlocalFragement fragment;

    SearchTextWatcher3(txtlocalFragement fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Only onTextChanged does work; this callback and beforeTextChanged are empty.
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.toString().equals("")) {
            this.fragment.currentPage = "1";
            this.fragment.loadTalks(this.fragment.currentPage);
        } else {
            this.fragment.filterTalks(s);
        }
    }
}
