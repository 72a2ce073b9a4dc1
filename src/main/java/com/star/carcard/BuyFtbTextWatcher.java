/*
 * Recomputes the purchase totals on each text change by calling recalcTotals(true) from
 * onTextChanged; the before and after callbacks do nothing.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class BuyFtbTextWatcher
  implements TextWatcher
{
  final BuyFTBActivity activity;

  BuyFtbTextWatcher(BuyFTBActivity buyFTBActivity)
  {
    this.activity = buyFTBActivity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }

  @Override
  public void onTextChanged(CharSequence charsequence, int i, int j, int k)
  {
    this.activity.recalcTotals(true);
  }
}
