/*
 * Handles a tap on a trade-log row's cancel button. It turns the button's tag back into a list
 * position and checks that position. It then records the position in the application global and
 * sends request 238 with the order's trade index. The reply goes to the hosting
 * myTradeLogActivity's handler.
 */
package org.selrivo;

import android.view.View;

import com.star.carcard.myTradeLogActivity;

import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.items.TradeOrder;

// Sends a cancel request for the tapped trade order
class CancelOrderClickListener implements View.OnClickListener {
    final ItemListAdapter host;

    CancelOrderClickListener(ItemListAdapter adapter) {
        this.host = adapter;
    }

    public void onClick(View v) {
        // The tag is the row position as a decimal string, set by ItemListAdapter's trade_log
        // branch.
        int i = AppUtils.toInt((String) v.getTag());
        // Any index outside 0 to size-1 ends the click with no request sent.
        if (i < 0 || i >= host.items.size())
            return;
        
        TradeOrder order = (TradeOrder) host.items.get(i);
        host.appGlobal.selectedIndex = i;
        
        ApiRequest request = new ApiRequest();
        request.longitude = order.getTradeIdx();
        // Money type "1" sends "0"; any other value sends "1".
        request.latitude = order.getMoneyType().equals("1") ? "0" : "1";
        
        // Casts the context to myTradeLogActivity, so this listener only works inside that
        // activity.
        request.request(host.context, 
            238, 
            null, 
            ((myTradeLogActivity) host.context).handler);
        
        // Once the request has been sent, shows the activity's frameLayout if it has one.
        if (((MyBaseFragmentActivity) host.context).frameLayout != null) {
            ((MyBaseFragmentActivity) host.context).frameLayout.setVisibility(View.VISIBLE);
        }
    }
}
