/*
 * Opens the shop detail screen for a tapped row of partMainActivity's shop list. The row is read
 * from recommendShopList or otherShopList according to recommendMode, the same flag that chooses
 * which list is loaded and shown. Each shop's fields are copied into Intent extras for
 * shopcleanDetail, with call_type "12". Both branches put the same keys, so the detail screen gets
 * data of one shape in either mode.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ShopItemClickListener2 implements AdapterView.OnItemClickListener {
    final partMainActivity activity;

    ShopItemClickListener2(partMainActivity activity){
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                            int position, long positioni) {
        Intent tainoticeI = new Intent();
        // The row position is shifted down by one, so row 1 maps to list index 0; a tap at row 0
        // becomes -1 and is ignored by the bounds check below.
        position--;
        if (activity.recommendMode) {
            // Taps on rows before the first item or past the last one return without opening
            // anything.
            if (position < 0 || position >= activity.recommendShopList.size()) {
                return;
            }

            tainoticeI.setClass(activity.mContext, shopcleanDetail.class);
            // talk_idx carries the vendor index and talk_name the shop name; the detail screen
            // reads them under these keys.
            tainoticeI.putExtra("talk_idx", activity.recommendShopList.get(position).getVenderIdx());
            tainoticeI.putExtra("talk_name", activity.recommendShopList.get(position).getShopName());
            tainoticeI.putExtra("shopAddress", activity.recommendShopList.get(position).getShopAddress());//营业地址
            tainoticeI.putExtra("DetailAddress", activity.recommendShopList.get(position).getShopDetailAddress());//详细地址
            tainoticeI.putExtra("shopContent", activity.recommendShopList.get(position).getShopContent());  //商家介绍说明
            tainoticeI.putExtra("shopok", activity.recommendShopList.get(position).getShopInterestCount());
            tainoticeI.putExtra("shopPhotoPath", activity.recommendShopList.get(position).getShopPhotoPath());
            tainoticeI.putExtra("shopImages", activity.recommendShopList.get(position).getShopImages());
            tainoticeI.putExtra("shopTelephone", activity.recommendShopList.get(position).getShopTelephone());  //商家电话
            tainoticeI.putExtra("shoptxtcount", activity.recommendShopList.get(position).getShopEvaluteCount());
            tainoticeI.putExtra("isStore", activity.recommendShopList.get(position).getIsStore());
            tainoticeI.putExtra("isRating", activity.recommendShopList.get(position).getIsRating());
            tainoticeI.putExtra("endDate", activity.recommendShopList.get(position).getEndDate());
            tainoticeI.putExtra("startDate", activity.recommendShopList.get(position).getStartDate());
            tainoticeI.putExtra("memberIdx", activity.recommendShopList.get(position).getMemberIdx());
            // Coordinates are turned into strings with String.valueOf, so the detail screen must
            // read lon and lat as string extras.
            tainoticeI.putExtra("lon", String.valueOf(activity.recommendShopList.get(position).getLongitude()));
            tainoticeI.putExtra("lat", String.valueOf(activity.recommendShopList.get(position).getLatitude()));
            // call_type is put as the string "12", not as an int, so the detail screen must read
            // it as a string.
            tainoticeI.putExtra("call_type", "12");
            activity.startActivity(tainoticeI);
        } else {
            // Same bounds check and extras as above, taken from otherShopList.
            if (position < 0 || position >= activity.otherShopList.size()) {
                return;
            }

            tainoticeI.setClass(activity.mContext, shopcleanDetail.class);
            tainoticeI.putExtra("talk_idx", activity.otherShopList.get(position).getVenderIdx());
            tainoticeI.putExtra("talk_name", activity.otherShopList.get(position).getShopName());
            tainoticeI.putExtra("shopAddress", activity.otherShopList.get(position).getShopAddress());//营业地址
            tainoticeI.putExtra("DetailAddress", activity.otherShopList.get(position).getShopDetailAddress());//详细地址
            tainoticeI.putExtra("shopContent", activity.otherShopList.get(position).getShopContent());  //商家介绍说明
            tainoticeI.putExtra("shopok", activity.otherShopList.get(position).getShopInterestCount());
            tainoticeI.putExtra("shopPhotoPath", activity.otherShopList.get(position).getShopPhotoPath());
            tainoticeI.putExtra("shopImages", activity.otherShopList.get(position).getShopImages());
            tainoticeI.putExtra("shopTelephone", activity.otherShopList.get(position).getShopTelephone());  //商家电话
            tainoticeI.putExtra("shoptxtcount", activity.otherShopList.get(position).getShopEvaluteCount());
            tainoticeI.putExtra("isStore", activity.otherShopList.get(position).getIsStore());
            tainoticeI.putExtra("isRating", activity.otherShopList.get(position).getIsRating());
            tainoticeI.putExtra("endDate", activity.otherShopList.get(position).getEndDate());
            tainoticeI.putExtra("startDate", activity.otherShopList.get(position).getStartDate());
            tainoticeI.putExtra("memberIdx", activity.otherShopList.get(position).getMemberIdx());
            tainoticeI.putExtra("lon", String.valueOf(activity.otherShopList.get(position).getLongitude()));
            tainoticeI.putExtra("lat", String.valueOf(activity.otherShopList.get(position).getLatitude()));
            tainoticeI.putExtra("call_type", "12");
            activity.startActivity(tainoticeI);
        }
    }
}
