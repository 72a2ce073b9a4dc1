/*
 * Mirrors the amount field's focus into the fragment's amountFocused flag, which AmountTextWatcher
 * requires before recalculating, and resets the field to "1" each time it gains focus.
 */
package com.star.carcard.fragments;

import android.view.View;

class AmountFocusListener implements View.OnFocusChangeListener {

   final InviteRewardFragment fragment;

   AmountFocusListener(InviteRewardFragment fragment) {
      this.fragment = fragment;
   }

   public void onFocusChange(View v, boolean hasFocus) {
      if(hasFocus) {
         this.fragment.amountFocused = true;
         this.fragment.amountInput.setText("1");
      } else {
         this.fragment.amountFocused = false;
      }

   }
}
