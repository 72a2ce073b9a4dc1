/*
 * Handles a tap on a service row's buy control. A visitor without a member index gets a login
 * prompt whose buttons are LoginCloseBroadcastListener and LoginCancelListener. A logged-in user
 * whose tag index falls inside items is sent to PreBuyActivity with that service's ids and name.
 * The image-name list captured at construction goes along too.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.PreBuyActivity;

import java.util.ArrayList;

import org.selrivo.items.ServiceListItem;

class ServiceItemPreBuyListener implements android.view.View.OnClickListener {
	ServiceItemPreBuyListener(ChatListAdapter chatlistadapter, ArrayList arraylist) {
		owner = chatlistadapter;
		arrImgName = arraylist;
	}

	@Override
	public void onClick(View view) {
		// A null member, a null memberIdx or an empty memberIdx all count as not logged in.
		if (owner.app.member == null || owner.app.member.getMemberIdx() == null || owner.app.member.getMemberIdx().length() < 1) {
			AppUtils.showConfirmDialog(owner.context, "\u63D0\u793A", "\u60A8\u8FD8\u6CA1\u6709\u767B\u5F55\u3002", "\u7ACB\u5373\u767B\u5F55", "\u7A0D\u540E\u518D\u8BF4", new LoginCloseBroadcastListener(this), new LoginCancelListener(this));
		} else {
			// The row index comes from the view's string tag; an index outside items makes the tap
			// do nothing.
			int i = AppUtils.toInt((String) view.getTag());
			if (i >= 0 && i < owner.items.size()) {
				ServiceListItem servicelistitem = (ServiceListItem) owner.items.get(i);
				String s = servicelistitem.getServicePrice();
				if (s.lastIndexOf(".") > 0 && s.substring(s.lastIndexOf(".") + 1, s.length()).equals("00"))
					s.substring(0, s.lastIndexOf("."));
				String s1 = servicelistitem.getOriginalPrice();
				if (s1.lastIndexOf(".") > 0 && s1.substring(s1.lastIndexOf(".") + 1, s1.length()).equals("00"))
					s1.substring(0, s1.lastIndexOf("."));
				// Extras carry the service index, vendor index and service name. The image list is
				// the one given to the constructor, not taken from the tapped row.
				Intent intent = new Intent(owner.context, PreBuyActivity.class);
				intent.putExtra("p_productidx", servicelistitem.getServiceIdx());
				intent.putExtra("p_shopidx", servicelistitem.getVenderIdx());
				intent.putExtra("p_title", servicelistitem.getServiceName());
				intent.putStringArrayListExtra("arrImgName", arrImgName);
				owner.context.startActivity(intent);
			}
		}
	}

	final ChatListAdapter owner;
	private final ArrayList arrImgName;
}
