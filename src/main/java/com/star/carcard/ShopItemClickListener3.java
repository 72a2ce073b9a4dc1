/*
 * Opens a shop's detail screen when a row of the shop list is tapped. The tapped position is
 * shifted down by one and used as an index into mainShops or selectShops, chosen by the activity's
 * useMainList flag. The VenderShopList at that index is copied field by field into string-keyed
 * extras of an Intent for shopcleanDetail, and the activity starts that intent. A position outside
 * the chosen list opens nothing.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.items.VenderShopList;

class ShopItemClickListener3 implements AdapterView.OnItemClickListener {
	
	final storMainActivity activity;
    
    ShopItemClickListener3( storMainActivity activity )
    {
        this.activity = activity;
    }

	/**
	 * The listener keeps no state of its own. The flag and the lists are read from the activity at
	 * the moment of the tap, so a tap sees whatever the activity holds then.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's first reported position is not counted as a shop, so position 1 maps to index
		// 0. A tap on position 0 becomes -1 and is rejected by the range checks below.
		position -= 1;
		
		// useMainList decides which of the two lists the index refers to. If it does not match the
		// list the view is showing, a tap opens a different shop from the row that was tapped.
		if (activity.useMainList)
		{
			// Both bounds are checked, so an index of -1, or 5 in a five-item list, opens nothing
			// instead of throwing IndexOutOfBoundsException from get.
			if (position  >= 0 && position < activity.mainShops.size()) 
			{
				Intent intent = new Intent(activity.mContext, shopcleanDetail.class);
				
				// Each extra reads the same element again with get(position) and casts it to
				// VenderShopList. The key strings, such as talk_idx for the vendor index and
				// talk_name for the shop name, are the names the receiving screen has to look up.
				intent.putExtra("talk_idx",((VenderShopList) activity.mainShops.get(position)).getVenderIdx());
                intent.putExtra("talk_name",((VenderShopList) activity.mainShops.get(position)).getShopName());
                intent.putExtra("shopAddress",((VenderShopList) activity.mainShops.get(position)).getShopAddress());
				intent.putExtra("DetailAddress",((VenderShopList) activity.mainShops.get(position)).getShopDetailAddress());
                intent.putExtra("shopContent",((VenderShopList) activity.mainShops.get(position)).getShopContent());
                intent.putExtra("shopok",((VenderShopList) activity.mainShops.get(position)).getShopInterestCount());
                intent.putExtra("shopPhotoPath",((VenderShopList) activity.mainShops.get(position)).getShopPhotoPath());
		    	intent.putExtra("shopImages",((VenderShopList) activity.mainShops.get(position)).getShopImages());
				intent.putExtra("shopTelephone",((VenderShopList) activity.mainShops.get(position)).getShopTelephone());
                intent.putExtra("shoptxtcount",((VenderShopList) activity.mainShops.get(position)).getShopEvaluteCount());
                
				intent.putExtra("isStore", ((VenderShopList) activity.mainShops.get(position)).getIsStore());
				intent.putExtra("isRating", ((VenderShopList) activity.mainShops.get(position)).getIsRating());
				intent.putExtra("endDate", ((VenderShopList) activity.mainShops.get(position)).getEndDate());
				intent.putExtra("startDate", ((VenderShopList) activity.mainShops.get(position)).getStartDate());
				intent.putExtra("signPrice", ((VenderShopList) activity.mainShops.get(position)).getSignPrice());
				
                intent.putExtra("memberIdx", ((VenderShopList) activity.mainShops.get(position)).getMemberIdx());
				// Coordinates are put as text through String.valueOf, so a longitude of 126.5 is
				// sent as the string "126.5" and is read back as a string extra, not as a number.
				intent.putExtra("lon", String.valueOf(((VenderShopList) activity.mainShops.get(position)).getLongitude()));
				intent.putExtra("lat", String.valueOf(((VenderShopList) activity.mainShops.get(position)).getLatitude()));
				// call_type is the fixed string "11" in both branches, so it does not tell the
				// receiver which list the shop came from.
				intent.putExtra("call_type", "11");
                activity.startActivity(intent);

			}
		}
		else
		{
			// Same range check and the same extras as above, applied to selectShops when the main
			// list is not in use.
			if (position  >= 0 && position < activity.selectShops.size()) 
			{
				Intent intent = new Intent(activity.mContext, shopcleanDetail.class);
				
				intent.putExtra("talk_idx",((VenderShopList) activity.selectShops.get(position)).getVenderIdx());
                intent.putExtra("talk_name",((VenderShopList) activity.selectShops.get(position)).getShopName());
                intent.putExtra("shopAddress",((VenderShopList) activity.selectShops.get(position)).getShopAddress());
				intent.putExtra("DetailAddress",((VenderShopList) activity.selectShops.get(position)).getShopDetailAddress());
                intent.putExtra("shopContent",((VenderShopList) activity.selectShops.get(position)).getShopContent());
                intent.putExtra("shopok",((VenderShopList) activity.selectShops.get(position)).getShopInterestCount());
                intent.putExtra("shopPhotoPath",((VenderShopList) activity.selectShops.get(position)).getShopPhotoPath());
		    	intent.putExtra("shopImages",((VenderShopList) activity.selectShops.get(position)).getShopImages());
				intent.putExtra("shopTelephone",((VenderShopList) activity.selectShops.get(position)).getShopTelephone());
                intent.putExtra("shoptxtcount",((VenderShopList) activity.selectShops.get(position)).getShopEvaluteCount());
                
				intent.putExtra("isStore", ((VenderShopList) activity.selectShops.get(position)).getIsStore());
				intent.putExtra("isRating", ((VenderShopList) activity.selectShops.get(position)).getIsRating());
				intent.putExtra("endDate", ((VenderShopList) activity.selectShops.get(position)).getEndDate());
				intent.putExtra("startDate", ((VenderShopList) activity.selectShops.get(position)).getStartDate());
				intent.putExtra("signPrice", ((VenderShopList) activity.selectShops.get(position)).getSignPrice());
				
                intent.putExtra("memberIdx", ((VenderShopList) activity.selectShops.get(position)).getMemberIdx());
				intent.putExtra("lon", String.valueOf(((VenderShopList) activity.selectShops.get(position)).getLongitude()));
				intent.putExtra("lat", String.valueOf(((VenderShopList) activity.selectShops.get(position)).getLatitude()));
				intent.putExtra("call_type", "11");
                activity.startActivity(intent);
			}			
		}
	}
}
