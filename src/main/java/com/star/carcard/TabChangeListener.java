/*
 * Reacts to tab switches in the main activity. While the "ta_logon" preference set by
 * MainMessageHandler is "1", every switch shows the logged-in-elsewhere dialog with logout and
 * login buttons. For tabs 1 and 2, a visitor with no member idx is sent to the login screen, and
 * the selected tab's title is highlighted.
 */
package com.star.carcard;

import android.content.Intent;
import android.widget.TabHost;

import org.selrivo.AppUtils;

class TabChangeListener implements TabHost.OnTabChangeListener
{
	final mainActivity activity;
	
	TabChangeListener(mainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTabChanged(String tabId)
	{
		int currentTab = activity.getTabHost().getCurrentTab();
		if (activity.appGlobal.getPref("ta_logon").equals("1"))
		{
			AppUtils.showConfirmDialog(activity.activityContext, "提示", "您的车主号在其他设备登录，如非本人登录，请重新登录后立即修改密码。", "退出", "登录", new LogoutDialogListener(this), new LoginDialogListener(this));
		}
		if ( currentTab == 1
		  || currentTab == 2 )
		{
			// An empty or "0" member idx counts as not logged in.
			if (activity.appGlobal.member.getMemberIdx().equals("")
			  || activity.appGlobal.member.getMemberIdx().equals("0"))
			{
				Intent intent = new Intent(activity.activityContext, dengluActivity.class);
				activity.startActivity(intent);
				activity.appGlobal.exiting = true;
				activity.shareSdkStarted = true;
				activity.finish();
			}
		}
		// All titles are reset first, so only the current tab keeps the active color.
		activity.resetTabColors();
		if(currentTab == 0)
			activity.tabTitleShop.setTextColor(activity.getResources().getColor(R.color.tab_active));
		else if(currentTab == 1)
			activity.tabTitleHall.setTextColor(activity.getResources().getColor(R.color.tab_active));
		else if(currentTab == 2)
			activity.tabTitleWallet.setTextColor(activity.getResources().getColor(R.color.tab_active));
		else if(currentTab == 3)
			activity.tabTitleMine.setTextColor(activity.getResources().getColor(R.color.tab_active));
	}
}
