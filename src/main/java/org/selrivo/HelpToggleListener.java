/*
 * Expands or collapses a help row's detail panel and switches its label colour. Shared app state
 * remembers the last help item touched and whether it is collapsed.
 */
package org.selrivo;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selrivo.items.GetHelpList1;

class HelpToggleListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	private final LinearLayout container;
	private final TextView label;

	HelpToggleListener(ChatListAdapter adapter, LinearLayout v, TextView w) {
		this.adapter = adapter;
		container = v;
		label = w;
	}

	@Override
	public void onClick(View view) {
		int index = AppUtils.toInt((String) view.getTag());
		GetHelpList1 item = (GetHelpList1) (adapter.items.get(index));

		String currentid = item.getHelpIdx();

		// Touching a different item than last time forces the collapsed state, so a new row always
		// opens on its first tap.
		if (!adapter.app.currentHelpIdx.equals(currentid)) {
			adapter.app.helpCollapsed = true;
		}
		adapter.app.currentHelpIdx = currentid;
		// Example: tap A (new) and it opens, flag false. Tap A again and it closes, flag true. Tap
		// B and the flag is forced true, so B opens.
		if (!adapter.app.helpCollapsed) {
			container.setVisibility(View.GONE);
			label.setTextColor(Color.parseColor("#ff333333"));
			adapter.app.helpCollapsed = true;
		} else {
			container.setVisibility(View.VISIBLE);
			label.setTextColor(Color.parseColor("#ce6021"));
			adapter.app.helpCollapsed = false;
		}
	}

}
