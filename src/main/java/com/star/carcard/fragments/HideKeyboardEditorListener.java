/*
 * Hides the soft keyboard when the search field fires its IME search action, using the fragment's
 * context and the search field's window token.
 */
package com.star.carcard.fragments;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HideKeyboardEditorListener implements TextView.OnEditorActionListener {
    final txtlocalFragement fragment;

    HideKeyboardEditorListener(txtlocalFragement fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean rc = false;
        // Only the search action is consumed; returning false for any other action lets the text
        // view apply its default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager m = (InputMethodManager)this.fragment.context.getSystemService("input_method");
            m.hideSoftInputFromWindow(this.fragment.searchEdit.getWindowToken(), 0);
            rc = true;
        }

        return rc;
    }
}
