/*
 * Watches the text of a txtrecentFragement search box. Emptying the box reloads page "1"; any
 * other text is passed to searchTalks on every change. The before and after callbacks do nothing.
 */
package com.star.carcard.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher4 implements TextWatcher {
    final txtrecentFragement fragment;
    
    SearchTextWatcher4(txtrecentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the box goes back to the unfiltered first page instead of searching for an
        // empty string.
        if (s.length() == 0) {
            fragment.page = "1";
            fragment.loadPage(fragment.page);
        } else {
            fragment.searchTalks(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, 
            int after) {
        
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }
}
