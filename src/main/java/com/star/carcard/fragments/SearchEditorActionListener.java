/*
 * Hides the soft keyboard when the search field's IME search action fires; the list itself is
 * filtered by SearchTextWatcher as the text changes.
 */
package com.star.carcard.fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final chattingfrag fragment;

    SearchEditorActionListener(chattingfrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        // Only the search action is consumed; any other action returns false so the view's default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) fragment.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(fragment.searchText.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }

}
