/*
 * Keeps the send control in step with the message box. On every text change it enables sending
 * when contentEditText holds at least one character and disables it when the box is empty; the
 * before and after callbacks do nothing.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class ReviewTalkTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the EditText itself rather than the s argument, so the check uses the field's
        // current text.
        if(activity.contentEditText.getText().length() == 0){
            activity.setSendEnabled(false);
        } else {
            activity.setSendEnabled(true);
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
    }
    
    final ReviewTalkActivity activity;
    ReviewTalkTextWatcher(ReviewTalkActivity reviewTalkActivity) {
        activity = reviewTalkActivity;
    }
}
