/*
 * Dispatches messages to ScreenLockActivity by the bundle's "type". ApiRequest replies 112, 248
 * and 249 carry a "state" and sometimes a "content", while 200 and 201 come from the lock's own
 * service and receivers. Case 112 shows either an error tip or the mining panel with the current
 * price. Case 248 saves the new banner link and either shows it or loads the next one. Case 249
 * ends the unlock wait.
 */
package org.selrivo.lock;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import org.selrivo.AppUtils;

class ScreenUpdateHandler extends Handler  {
	
	final ScreenLockActivity activity;
	
	ScreenUpdateHandler(ScreenLockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		// Bundle.getInt returns 0 for a missing key, so 200 and 201 messages read result 0 and
		// content null.
		int result = msg.getData().getInt("state");
		String content = msg.getData().getString("content");
		switch (type) {
		case 112:
			if(result==1){
				activity.miningLayout.setVisibility(View.INVISIBLE);
				activity.tipText.setVisibility(View.VISIBLE);
				activity.tipText.setText("网络未连接");
			}	
			else if(result==2){
				activity.miningLayout.setVisibility(View.INVISIBLE);
				activity.tipText.setVisibility(View.VISIBLE);
				activity.tipText.setText("手机号未绑定");
			}				
			else if(result==0) {
				if(content!=null &&content.equals("-2")){
					activity.miningLayout.setVisibility(View.INVISIBLE);
					activity.tipText.setVisibility(View.VISIBLE);
					activity.tipText.setText("市长运算失败");
				}
				else {
					activity.miningLayout.setVisibility(View.VISIBLE);
					activity.tipText.setVisibility(View.GONE);
				    // A zero cost is shown as eight zero decimals; any other cost goes through
				    // normalizeNumber.
				    if (AppUtils.toDouble(activity.myglobal.currCctCost)==0){
				    	activity.priceText.setText("0.00000000");
				    }
				    else activity.priceText.setText(AppUtils.normalizeNumber(activity.myglobal.currCctCost));
				}
			}
			break;
		case 248:
			if (result == 0) {
				AppUtils.SaveLinkPrefs(activity.mContext);
				// When no banner was available, the freshly saved link is loaded into backImage at
				// once. Otherwise the next banner goes into tempBackImage and backImage stays
				// unchanged.
				if(activity.useDefaultBanner) {									
					AppUtils.LoadLinkPrefs(activity.mContext);
					Log.w("lock1", activity.myglobal.bannerLink.getImageUrl()); 
					activity.imageLoader.displayImage(activity.myglobal.bannerLink.getImageUrl(), activity.backImage, activity.optionsBanner, new BannerLoadListener(ScreenUpdateHandler.this));
					activity.useDefaultBanner = false;	        			
				} else 
					activity.imageLoader.displayImage(activity.myglobal.nextBannerLink.getImageUrl(),activity.tempBackImage, activity.optionsBanner);
			}
			break;
		case 249: 
			// Clearing the flag lets the next MSG_SHOW send request 249 again.
			activity.setThread_flag(false);
			activity.progressLayout.setVisibility(View.GONE);
			activity.openMainIfNeeded();
			break;
		// Cases 200 and 201 do the same thing: reset the slider and reload the banner.
		case 200:
			if(activity.slider != null)
				activity.slider.resetSlider();					
			activity.loadBanner();
			break;
		case 201:
			if(activity.slider != null)
				activity.slider.resetSlider();					
			activity.loadBanner();
			break;
		default:
			break;
		}
	}
};
