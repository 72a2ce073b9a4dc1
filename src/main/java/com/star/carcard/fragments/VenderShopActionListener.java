/*
 * Handles a choice from a shop action dialog for the row at selectedIndex of the fragment reached
 * through ItemClickListener2's fragment field. Option 0 sends request 209 when that fragment is
 * not busy. Option 1 sends request 50 with the shop owner's member index, unless the shop belongs
 * to the logged-in member. Option 2 opens shop details in one of several ways chosen by the shop
 * kind index. Requests reply to the fragment's handler, and every row lookup goes through
 * items.get(selectedIndex) cast to VenderShopList.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.shoplearnDetail;

import org.selrivo.ApiRequest;
import org.selrivo.items.VenderShopList;

// Shop menu dialog click handler

class VenderShopActionListener implements DialogInterface.OnClickListener
{
	/**
	 * Wrapper whose fragment field supplies items, selectedIndex, global, handler, context and the
	 * busy flag used below.
	 */
	final ItemClickListener2 fragment;
	/**
	 * Dialog option labels; here they serve only for the range check on which.
	 */
	private final String[] items;
	
	VenderShopActionListener( ItemClickListener2 fragment, String[] items )
	{this.fragment = fragment ;this.items = items ;}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		if (which >= 0 && which <= items.length) {
			if( which == 0 ) {
				// Option 0 does nothing while busy; otherwise it sets busy and shows
				// progressLayout until the handler's reply.
				if (!fragment.fragment.isBusy()) {
					fragment.fragment.setBusy(true);
					new ApiRequest().request(
							fragment.fragment.context, 209,
							null, fragment.fragment.handler);
					if (fragment.fragment.progressLayout != null)
						fragment.fragment.progressLayout.setVisibility(View.VISIBLE);
				}
			}

			else if( which == 1 ) {
				// Equal member indexes mean the selected shop is the user's own, so a toast is
				// shown and no request is sent.
				if(( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getMemberIdx().equals(fragment.fragment.global.member.getMemberIdx()))
				{
					Toast.makeText(fragment.fragment.context, "这是您的店铺。", Toast.LENGTH_SHORT).show();
					fragment.fragment.setBusy(false);
				}
				else {
					// For request 50, requestId carries the shop owner's member index, and
					// requestId2 "-1" and requestId3 "0" are fixed values.
					fragment.fragment.global.requestId =( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getMemberIdx();
					fragment.fragment.global.requestId2 = "-1";
					fragment.fragment.global.requestId3 = "0";

					new ApiRequest().request(fragment.fragment.context,
							50,
							null, fragment.fragment.handler);

					if (fragment.fragment.progressLayout != null)
						fragment.fragment.progressLayout.setVisibility(View.VISIBLE);
				}
			}
			else if (which == 2) {
				// Option 2 branches on the kind index string: "1" opens shoplearnDetail with
				// extras, "3" sends request 282, and "4" and "7" call openDetail with 3 and 4; any
				// other kind does nothing.
				if (( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopKindIdx().equals("1")) {
					// Each shop field becomes an Intent extra under a fixed key, e.g. venderIdx
					// under "talk_idx" and the shop name under "talk_name"; shoplearnDetail must
					// read the same keys.
					Intent intent = new Intent(fragment.fragment.context, shoplearnDetail.class);
					intent.putExtra("talk_idx",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getVenderIdx());// 传递talk_idx值到详情界面
					intent.putExtra("talk_name",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopName());// 传递talk_name值到详情界面
					intent.putExtra("shopAddress",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopAddress());// 传递shopAddress值到详情界面
					intent.putExtra("DetailAddress",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopDetailAddress());// 传递DetailAddress值到详情界面
					intent.putExtra("shopContent",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopContent());// 传递shopContent值到详情界面
					intent.putExtra("shopok",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopInterestCount());// 传递shopok值到详情界面
					intent.putExtra("shopPhotoPath",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopPhotoPath());// 传递shopPhotoPath值到详情界面
					intent.putExtra("shopImages",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopImages());// 传递ShopImage值到详情界面
					intent.putExtra("shopTelephone",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopTelephone());// 传递ShopTelephone值到详情界面
					intent.putExtra("shoptxtcount",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopEvaluteCount());// 传递shoptxtcount值到详情界面
					intent.putExtra("isStore",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getIsStore());// 传递isStore值到详情界面
					intent.putExtra("isRating",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getIsRating());// 传递isRating值到详情界面
					intent.putExtra("signPrice",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getSignPrice());// 传递signPrice值到详情界面
					intent.putExtra("updateTime",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getUpdateTime());// 传递updateTime值到详情界面
					intent.putExtra("venderName",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getVenderName());// 传递venderName值到详情界面
					// call_type "10" is a fixed value sent alongside the shop fields.
					intent.putExtra("call_type", "10");
					fragment.fragment.startActivity(intent);// 跳转到店铺详情界面
				} else if(( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopKindIdx().equals("3"))
				{
					ApiRequest request = new ApiRequest();
					// Request 282 takes venderIdx through loopj RequestParams instead of the
					// global requestId fields used by the other options.
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("venderIdx",( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getVenderIdx());
					request.request(fragment.fragment.context, 282, params, fragment.fragment.handler);
				} else if (( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopKindIdx().equals("4"))
				{
					// Kinds "4" and "7" are delegated to the fragment's openDetail with codes 3
					// and 4.
					fragment.fragment.openDetail(3);
				} else if (( (VenderShopList)fragment.fragment.items.get(fragment.fragment.selectedIndex)).getShopKindIdx().equals("7"))
				{
					fragment.fragment.openDetail(4);
				}
			}
		}
	}
}
