/*
 * Handles the soft keyboard's editor action for a txtrecentFragement search box. When the action
 * is IME search, it hides the keyboard for the fragment's searchText window and consumes the
 * event.
 */
package com.star.carcard.fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HideKeyboardOnEnterListener implements TextView.OnEditorActionListener {
    final txtrecentFragement fragment;
    
    HideKeyboardOnEnterListener(txtrecentFragement f) {
        super();
        fragment = f;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; any other action returns false so the default editor
        // behaviour still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager)fragment.context.getSystemService(
                  Context.INPUT_METHOD_SERVICE);
            // The window token is taken from the fragment's searchText view, so that view must
            // already be attached when the action fires.
            imm.hideSoftInputFromWindow(fragment.searchText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

}
