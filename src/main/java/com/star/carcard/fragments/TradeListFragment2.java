/*
 * Shows the sell list as a pull-to-refresh list of rows. onCreateView builds the list, wraps the
 * shared items list in TradeAdapter and calls loadData; onResume and TradeListRefreshListener send
 * the same request 243. TradeListHandler copies global.sellList into items, recomputes maxAmount
 * and notifies the adapter. Each row shows a label, price and amount, plus a bar scaled against
 * maxAmount. Both send paths check busy first, so only one request is pending at a time.
 */
package com.star.carcard.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.items.TradeRecord;

public class TradeListFragment2 extends BaseTradeFragment {

    TradeAdapter adapter = null;
    PullToRefreshListView pullListView;
    ListView listView;

    /**
     * TradeAdapter holds this same object, so the handler's clear and addAll followed by
     * notifyDataSetChanged update the list in place. Assigning a new list here would leave the
     * adapter on the old one.
     */
    public ArrayList items = new ArrayList();

    FrameLayout progressLayout = null;
    /**
     * The largest amount in items, recomputed by TradeListHandler on each reply; bars are sized
     * only while it is above zero.
     */
    float maxAmount = 0;
    /**
     * Unit suffix appended to every amount shown.
     */
    String unit = "枚";

    /**
     * Receives replies to request 243 from both loadData and the refresh listener.
     */
    public Handler handler = new TradeListHandler(this);

    private int position;

    /**
     * Position is stored in the arguments bundle, so it comes back when the system recreates the
     * fragment.
     */
    public static TradeListFragment2 newInstance(int position) {
        TradeListFragment2 f = new TradeListFragment2();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments set by newInstance; a fragment built with the plain constructor has
        // none.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called on every view creation, because BaseTradeFragment.onCreate calls it only after a
        // restore.
        initGlobals();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The inflated layout is wrapped in a FrameLayout that fills its parent.
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(lp);

        View v = inflater.inflate(R.layout.hz_tradelist2_activity, container, false);

        pullListView = (PullToRefreshListView) v.findViewById(R.id.lvList);
        //拉动刷新
        listView = pullListView.getRefreshableView();
        pullListView.setScrollingWhileRefreshingEnabled(true);

        progressLayout = (FrameLayout) v.findViewById(R.id.section_progress);
        // The progress overlay is raised above the list and stays visible until a reply hides it.
        progressLayout.bringToFront();
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }

        // Set a listener to be invoked when the list should be refreshed.
        pullListView.setOnRefreshListener(new TradeListRefreshListener(this));

        adapter = new TradeAdapter(context, items);
        listView.setAdapter(adapter);

        // Called here and again from onResume; if the first request is still pending, the busy
        // check makes the second call return at once.
        loadData();

        layout.addView(v);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }

    void loadData() {
        // Network request
        if (isBusy()) return;

        // As with the chart listeners, a request goes out only when the activity has a parent
        // activity.
        if (getActivity() == null || getActivity().getParent() == null) {
            return;
        }

        setBusy(true);
        ApiRequest r = new ApiRequest();
        r.longitude = "";
        r.request(context, 243, null, handler);
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefreshDelayed(final PullToRefreshListView pullListView) {
        // Schedules PullRefreshRunnable 500 ms later, on a Handler bound to the calling thread's
        // looper.
        new Handler().postDelayed(new PullRefreshRunnable(this, pullListView), 500);
    }

    /**
     * Holds a row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView labelView = null;
        TextView priceView = null;
        TextView amountView = null;
        ImageView barView = null;
    }

    public class TradeAdapter extends BaseAdapter {
        /**
         * This is the same list object as the fragment's items.
         */
        private ArrayList items;

        public TradeAdapter(Context context, ArrayList list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        public TradeRecord getEntry(int position) {
            return (TradeRecord) items.get(position);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // A recycled convertView is reused with its holder; only new rows are inflated and
            // given a holder.
            View rowView = convertView;
            ViewHolder holder;

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.list_item_hq_trade3, null);
                holder = new ViewHolder();
                holder.labelView = (TextView) rowView.findViewById(R.id.tvText1);
                holder.priceView = (TextView) rowView.findViewById(R.id.tvText2);
                holder.amountView = (TextView) rowView.findViewById(R.id.tvText3);
                holder.barView = (ImageView) rowView.findViewById(R.id.ivPic);

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            // fill data
            TradeRecord order = (TradeRecord) items.get(index);
            if (order != null) {
                // set label
                holder.labelView.setText("卖" + "(" + (index + 1) + ")");

                // set price
                holder.priceView.setText(AppUtils.trimTrailingZeros(
                        order.getCost(), 4) + "元");

                // set amount
                holder.amountView.setText(AppUtils.trimTrailingZeros(
                        order.getAmount(), 3) + unit);

                // When maxAmount is 0 (an empty list, or all amounts zero), the bar keeps its
                // existing layout params.
                if (maxAmount > 0) {
                    // Example: if maxWidth is 200 px and maxAmount is 50, an order of 10 gets 10 ×
                    // 200 / 50 = 40 px. An order of 0.1 computes to 0.4, is truncated to 0, and is
                    // raised to the 2 px minimum.
                    int maxWidth = (int) ((1.0f) * MyGlobal.emojiBaseSize / 5) - AppUtils.dpToPx(context, 5);
                    int height = AppUtils.dpToPx(context, 20);
                    int minWidth = 2; // minimum pixels for horizontal bar
                    int width = (int) ((AppUtils.toFloat(order.getAmount()) * maxWidth) / maxAmount);

                    width = Math.max(minWidth, width);
                    // The cast requires the bar's parent in list_item_hq_trade3 to be a
                    // LinearLayout.
                    LinearLayout.LayoutParams barparam = (LinearLayout.LayoutParams) holder.barView.getLayoutParams();
                    barparam.width = width;
                    barparam.height = height;
                    holder.barView.setLayoutParams(barparam);
                }
            }

            return rowView;
        }
    }
}
