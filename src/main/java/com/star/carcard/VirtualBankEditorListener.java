/*
 * Hides the soft keyboard when the user presses the search action key while typing in the virtual
 * bank screen's price field.
 */
package com.star.carcard;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class VirtualBankEditorListener implements TextView.OnEditorActionListener {

    /**
     * Supplies the context for the input method service and the price field whose window token is
     * used.
     */
    final virtualBankActivity activity;
    
   VirtualBankEditorListener(virtualBankActivity bankActivity) {
      super();
      this.activity = bankActivity;
   }
   
   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled = false;
      //3 为搜索键，按下后隐藏软键盘
      if(actionId == 3) {
      ((InputMethodManager)activity.mContext.getSystemService("input_method")).hideSoftInputFromWindow(activity.priceEdit.getWindowToken(), 0);
      // Marking the action handled stops TextView's default handling for the search key; any other
      // action returns false and keeps the default.
      handled = true;
     }
     return handled;
     }
}
