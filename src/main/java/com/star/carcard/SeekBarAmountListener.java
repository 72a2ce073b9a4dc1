/*
 * Fills the quantity field from the seek bar. The percentage shown is the share of the available
 * balance to spend, and the unit price is the entered price adjusted by activity.percent. The
 * quantity is the balance divided by that unit price, scaled by the bar position, then rounded for
 * display.
 */
package com.star.carcard;

import android.widget.SeekBar;

import org.selrivo.AppUtils;

class SeekBarAmountListener implements SeekBar.OnSeekBarChangeListener {

	final BuyFTBActivity activity;
	
	SeekBarAmountListener(BuyFTBActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.seekPercentView.setText(seekBar.getProgress()+"%");
		double d = AppUtils.toDouble(activity.priceInput.getText().toString().trim()) ; // 发布价格

		if(d>0){
			
			
			// busy stays true only while countInput is being set from here, so that this automatic
			// update can be told apart from typing.
			activity.busy = true;
			

			// The price is scaled by (percent+100)/100. For example, price 2 with percent 5 gives
			// 2 × 1.05 = 2.1.
			d = AppUtils.multiply(d,AppUtils.multiply(activity.percent+100.0,0.01));
			double count = 0;
			
			// A percent of -100 or lower makes the scaled price zero or negative, and this check
			// skips the division in that case.
			if(d>0){
				
				// 可用余额按单价折算后再按拖动百分比取量
				count = AppUtils.divide(AppUtils.multiply(AppUtils.divide(activity.myglobal.profileInfo.getNuts(),d,8),seekBar.getProgress()),100,8);
				
				// For example, a balance of 210 at unit price 2.1 gives 100, and progress 50 then
				// gives 50. FTB trades show 3 decimals; other trade types show 1.
				if(activity.tradeType == BuyFTBActivity.TRADE_TYPE_FTB )
					activity.countInput.setText(AppUtils.roundDecimal(count,3));
				else
					activity.countInput.setText(AppUtils.roundDecimal(count,1));	
		
			}
			activity.busy = false;
			
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}		
}
