/*
 * Opens the shop detail screen for a tapped list row. The position is shifted by one for the
 * header and checked against whichever list the activity is showing, recommended or vendor shops.
 * The chosen item's fields are then copied into intent extras. Both branches send the same extra
 * keys, so the detail screen reads them the same way whatever the source.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShopItemClickListener implements AdapterView.OnItemClickListener
{
	final learnMainActivity activity;
	
	ShopItemClickListener(learnMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
	{
		// the list has a header row
		--position;
		if (activity.recommendMode)
		{
			// A negative position or any position past the end of the list returns without opening
			// anything.
			if(position < 0 || position >= activity.recommendShopItems.size())
				return;
			
			Intent intent = new Intent(activity.mContext, shoplearnDetail.class);
			// talk_idx carries the vendor idx and talk_name carries the shop name.
			intent.putExtra("talk_idx", activity.recommendShopItems.get(position).getVenderIdx());
			intent.putExtra("talk_name", activity.recommendShopItems.get(position).getShopName());
			intent.putExtra("shopAddress", activity.recommendShopItems.get(position).getShopAddress());
			intent.putExtra("DetailAddress", activity.recommendShopItems.get(position).getShopDetailAddress());
			intent.putExtra("shopContent", activity.recommendShopItems.get(position).getShopContent());
			intent.putExtra("shopok", activity.recommendShopItems.get(position).getShopInterestCount());
			intent.putExtra("shopPhotoPath", activity.recommendShopItems.get(position).getShopPhotoPath());
			intent.putExtra("shopImages", activity.recommendShopItems.get(position).getShopImages());
			intent.putExtra("shopTelephone", activity.recommendShopItems.get(position).getShopTelephone());
			intent.putExtra("shoptxtcount", activity.recommendShopItems.get(position).getShopEvaluteCount());
			intent.putExtra("isStore", activity.recommendShopItems.get(position).getIsStore());
			intent.putExtra("isRating", activity.recommendShopItems.get(position).getIsRating());
			intent.putExtra("signPrice", activity.recommendShopItems.get(position).getSignPrice());
			intent.putExtra("updateTime", activity.recommendShopItems.get(position).getUpdateTime());
			intent.putExtra("venderName", activity.recommendShopItems.get(position).getVenderName());
			// The coordinates are sent as strings through String.valueOf, while the other fields
			// go in with their getter's own type.
			intent.putExtra("lon", String.valueOf(activity.recommendShopItems.get(position).getLongitude()));
			intent.putExtra("lat", String.valueOf(activity.recommendShopItems.get(position).getLatitude()));
			
			// call_type is the string "10" here, not an int, so the receiver has to read it as a
			// string extra.
			intent.putExtra("call_type", "10");
			activity.startActivity(intent);
		}
		else
		{
			// This branch mirrors the recommended branch with the same keys; a change to the
			// extras in one needs the same change in the other.
			if(position < 0 || position >= activity.venderShopItems.size())
				return;
			
			Intent intent = new Intent(activity.mContext, shoplearnDetail.class);
			intent.putExtra("talk_idx", activity.venderShopItems.get(position).getVenderIdx());
			intent.putExtra("talk_name", activity.venderShopItems.get(position).getShopName());
			intent.putExtra("shopAddress", activity.venderShopItems.get(position).getShopAddress());
			intent.putExtra("DetailAddress", activity.venderShopItems.get(position).getShopDetailAddress());
			intent.putExtra("shopContent", activity.venderShopItems.get(position).getShopContent());
			intent.putExtra("shopok", activity.venderShopItems.get(position).getShopInterestCount());
			intent.putExtra("shopPhotoPath", activity.venderShopItems.get(position).getShopPhotoPath());
			intent.putExtra("shopImages", activity.venderShopItems.get(position).getShopImages());
			intent.putExtra("shopTelephone", activity.venderShopItems.get(position).getShopTelephone());
			intent.putExtra("shoptxtcount", activity.venderShopItems.get(position).getShopEvaluteCount());
			intent.putExtra("isStore", activity.venderShopItems.get(position).getIsStore());
			intent.putExtra("isRating", activity.venderShopItems.get(position).getIsRating());
			intent.putExtra("signPrice", activity.venderShopItems.get(position).getSignPrice());
			intent.putExtra("updateTime", activity.venderShopItems.get(position).getUpdateTime());
			intent.putExtra("venderName", activity.venderShopItems.get(position).getVenderName());
			intent.putExtra("lon", String.valueOf(activity.venderShopItems.get(position).getLongitude()));
			intent.putExtra("lat", String.valueOf(activity.venderShopItems.get(position).getLatitude()));
			
			intent.putExtra("call_type", "10");
			activity.startActivity(intent);
		}
	}
}
