/*
 * Turns the seek bar percentage into a count: in FTB mode the profile's nuts times the percent
 * over 100, e.g. 12.5 at 40% gives 5, shown to 3 decimals; in other modes the count stays 0, shown
 * to 1 decimal.
 */
package com.star.carcard;

import android.widget.SeekBar;

import org.selrivo.AppUtils;

class SellProgressBarListener implements SeekBar.OnSeekBarChangeListener {
	final SellFTBActivity activity;
	SellProgressBarListener(SellFTBActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(SeekBar sb, int i, boolean arg2) {
		// pending stays true while etCount is rewritten, so the activity's digit listeners skip
		// their limits.
		activity.pending=true;
		activity.tvSeekPercent.setText(sb.getProgress()+"%");
		double dCount=0.000000;
		if(activity.tradeType == activity.TRADE_TYPE_FTB){
			dCount=AppUtils.divide( AppUtils.multiply(activity.myglobal.profileInfo.getNuts(), sb.getProgress() ),100 ,8);
		}
		if(activity.tradeType == activity.TRADE_TYPE_FTB){
			activity.etCount.setText(AppUtils.roundDecimal(dCount,3));
		}
		else{
			activity.etCount.setText(AppUtils.roundDecimal(dCount,1));
		}
		activity.updateTotal();
		activity.pending=false;
	}

	@Override
	public void onStartTrackingTouch(SeekBar sb) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar sb) {
		
	}
}
