/*
 * Shows a pull-to-refresh list of talk posts with author, time, counters and an image grid three
 * images wide. onCreateView builds the views, registers a receiver for three broadcast actions and
 * starts loadTalkList, which sends request 137 with type "1" to loadHandler. onResume repeats the
 * load while items is empty, and each matching broadcast repeats it. loadTalkList is guarded by
 * isBusy and setBusy, so a new load starts only after the busy flag is cleared. TalkListAdapter
 * renders the same items list object the fragment holds, using ViewHolder rows.
 */
package com.star.carcard.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.items.TalkListItem;

public class anserFragment extends BaseTradeFragment
        implements View.OnClickListener {

    private boolean viewCreated = false;
    private boolean resumed = false;
    int pageIndex = 0;
    boolean loading = false;
    boolean firstLoad = true;
    /**
     * The adapter keeps this same list object, so updates must change it in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    public ArrayList items = new ArrayList();
    /**
     * Registered in onCreateView and unregistered in onDestroy.
     */
    MyBroadcastReceiver receiver;
    String searchText = "";
    String filter = "";
    int count = 0;
    int offset = 0;
    int pageNumber = 1;

    TalkListAdapter adapter = null;
    FrameLayout progressView = null;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions imageOptions = null;
    private int position;
    PullToRefreshListView pullToRefresh ;
    ListView listView;

    /**
     * The fragment must be made through this factory, because onCreate reads position from the
     * arguments Bundle set here.
     */
    public static anserFragment newInstance(int position) {
        anserFragment f = new anserFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before the adapter, receiver and request below use context and global.
        initGlobals();
        FrameLayout.LayoutParams param;
        FrameLayout bodyView;
        View rootView;

        // rootView is wrapped in a FrameLayout that fills its parent, and the wrapper is what the
        // fragment returns.
        param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        bodyView = new FrameLayout(getActivity());
        bodyView.setLayoutParams(param);



        rootView = (View) inflater.inflate(R.layout.txtlistfrag, container,
                false);

        pullToRefresh = (PullToRefreshListView) rootView
                .findViewById(R.id.lvList);
        listView = pullToRefresh.getRefreshableView();


        pullToRefresh.setScrollingWhileRefreshingEnabled(true);
        // Mode.BOTH enables both pull-down and pull-up, and both are delivered to
        // AnswerFragmentRefreshListener.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);

        // Built only once per fragment. default_man is shown while loading, for an empty URL and
        // on failure, and images are cached in memory and on disk.
        if (imageOptions == null) {

            imageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_man)
                    .showImageForEmptyUri(R.drawable.default_man)
                    .showImageOnFail(R.drawable.default_man)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .build();

        }

        progressView = (FrameLayout) rootView
                .findViewById(R.id.section_progress);
        // The progress overlay is raised above the list and starts hidden; loadTalkList shows it.
        progressView.bringToFront();
        progressView.setVisibility(View.GONE);
        LinearLayout topbar = (LinearLayout) rootView
                .findViewById(R.id.searchTopbar);
        // The search top bar in this layout is not used here.
        topbar.setVisibility(View.GONE);

        adapter = new TalkListAdapter(context, items);
        listView.setAdapter(adapter);
        pullToRefresh
                .setOnRefreshListener(new AnswerFragmentRefreshListener(
                        this));
        listView.setOnItemClickListener(new AnswerFragmentItemClickListener(this));
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.star.carcard.action.Get_talkok");
        mFilter.addAction("com.star.carcard.action.Get_talkfeedback");
        mFilter.addAction("com.star.carcard.action.GOTO_woderinfo");
        // onCreateView can run again for the same fragment, so an earlier receiver is unregistered
        // before the new one is registered, keeping a single registration.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = new MyBroadcastReceiver();
        // 注册receiver
        context.registerReceiver(receiver, mFilter);
        // The first load starts as soon as the view exists; the onResume call that follows is
        // turned into a no-op by the busy check while it runs.
        loadTalkList();

        viewCreated = true;
        resumed = true;

        bodyView.addView(rootView);
        return bodyView;
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Reloads only when nothing is shown, so returning to the fragment does not refetch a list
        // it already has.
        if (items == null || items.size() == 0) {
            loadTalkList();
        }

    }

    /**
     * Does nothing while busy. It sets busy itself, so another load can start only after
     * setBusy(false) is called for the reply.
     */
    void loadTalkList() {
        if (isBusy())
            return;
        setBusy(true);
        loading = true;
        firstLoad = false;
        global.requestId = "1";
        ApiRequest ar = new ApiRequest();
        ar.quiet = true;
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

        params.put("type", "1");
        ar.request(context, 137, params, loadHandler);
        // progressView is null until onCreateView has run.
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        viewCreated = false;
        // Balances the registerReceiver call in onCreateView.
        context.unregisterReceiver(receiver);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Created along with the fragment and passed as the reply target of request 137.
     */
    public Handler loadHandler = new AnswerFragmentHandler(this);

    /**
     * data is the fragment's items list itself, so getCount and getView follow its current
     * contents.
     */
    public class TalkListAdapter extends BaseAdapter {

        private ArrayList data;

        @Override
        public Object getItem(int position) {
            return getTalkItem(position);
        }

        public TalkListAdapter(Context context, ArrayList entries) {
            this.data = entries;
        }

        public int getCount() {
            return data.size();
        }

        public TalkListItem getTalkItem(int position) {
            // The cast requires every element of items to be a TalkListItem.
            return (TalkListItem) data.get(position);
        }

        public long getItemId(int position) {
            // Row ids are positions, so they change when items shift.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Sizes are recomputed on every call from MyGlobal.emojiBaseSize: height is (base -
            // 90dp) / 3 and width is base - 75dp. Example: base 1080 px at 3 px per dp gives
            // height (1080 - 270) / 3 = 270 and width 855.
            int itemHeight = ( MyGlobal.emojiBaseSize - AppUtils
                    .dpToPx(context, 90)) / 3;
            int itemWidth = (MyGlobal.emojiBaseSize - AppUtils
                    .dpToPx(context, 75));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            ViewHolder holder;

            // A new row is inflated only when there is no view to recycle; its child views are
            // found once and kept in a ViewHolder on the row's tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item_talklocal, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.tvItemTitle);

                holder.contentView = (TextView) convertView
                        .findViewById(R.id.tvItemContent);
                holder.feedbackView = (TextView) convertView
                        .findViewById(R.id.t_feedback);
                holder.okView = (TextView) convertView.findViewById(R.id.t_ok);

                holder.typeView = (TextView) convertView
                        .findViewById(R.id.t_type);
                holder.imageFrame = (LinearLayout) convertView
                        .findViewById(R.id.li_image_frame);

                holder.nameView = (TextView) convertView
                        .findViewById(R.id.t_name);
                holder.distanceView = (TextView) convertView
                        .findViewById(R.id.t_distance);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.t_time);
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.ivItemIcon);

                holder.sexView = (ImageView) convertView
                        .findViewById(R.id.i_sex);
                holder.newView = (ImageView) convertView
                        .findViewById(R.id.i_new);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TalkListItem s = (TalkListItem) data.get(position);
            if (s != null) {
                holder.typeView.setVisibility(View.GONE);
                if (s.getMemberName().equals("")) {
                    holder.nameView.setText("");
                } else {
                    holder.nameView.setText(s.getMemberName());
                }
                holder.distanceView.setVisibility(View.GONE);
                // A time of "0" is shown as blank.
                if (s.getTalkRegTime().equals("0")) {
                    holder.timeView.setText("");
                } else {
                    holder.timeView.setText(s.getTalkRegTime());
                }
                // The avatar is loaded only for a non-empty member id, from uploadsUrl + "person/"
                // + id + ".jpg".
                if (!s.getMemberIdx().equals("")) {
                    String imageUrl = ApiRequest.uploadsUrl + "person/"
                            + s.getMemberIdx() + ".jpg";
                    imageLoader.displayImage(imageUrl, holder.iconView,
                            imageOptions);
                }

                holder.titleView.setText(s.getTalkTitle());
                // Empty content hides the text view; otherwise the text is shown after passing
                // through buildEmojiSpannable.
                if (s.getTalkContent().equals("")) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(global.buildEmojiSpannable(context, s
                            .getTalkContent()));
                }
                // Counters that are empty or "0" both display as "0".
                if (s.getRatingNums().equals("")
                        || s.getRatingNums().equals("0")) {
                    holder.okView.setText("0");
                } else {
                    holder.okView.setText(s.getRatingNums());
                }
                if (s.getEvaluteNums().equals("")
                        || s.getEvaluteNums().equals("0")) {
                    holder.feedbackView.setText("0");
                } else {
                    holder.feedbackView.setText(s.getEvaluteNums());
                }
                // isShow "0" shows newView; any other value hides it.
                if (s.getIsShow().equals("0")) {
                    holder.newView.setVisibility(View.VISIBLE);
                } else {
                    holder.newView.setVisibility(View.GONE);
                }

                // The frame may still hold image rows from the item this recycled view showed
                // before, so it is emptied before new rows are added.
                holder.imageFrame.removeAllViews();
                if (s.talkImgList != null && s.talkImgList.size() > 0) {

                    // Row count is ceil(count / 3); size is a double so the division is not
                    // truncated. Example: 4 images give ceil(1.33) = 2 rows.
                    final int count = s.talkImgList.size();
                    // images are shown three to a row
                    final double size = 3.0;
                    int total = 0;
                    total = (int) Math.ceil(count / size);

                    for (int i = 0; i < total; i++) {
                        final LayoutInflater vi1 = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View imageFrame = vi1.inflate(
                                R.layout.list_talk_images, null);
                        ImageView imgView = null;
                        LinearLayout ll = (LinearLayout) imageFrame
                                .findViewById(R.id.secMiddleBody);

                        imgView = (ImageView) imageFrame
                                .findViewById(R.id.ivTalkImg0);

                        // Row i uses image indexes i*3, i*3+1 and i*3+2, and a slot past the last
                        // image is hidden. Example with 4 images: row 0 shows 0, 1 and 2; row 1
                        // shows 3 and hides slots 4 and 5.
                        if (i * size >= count) {
                            imgView.setVisibility(View.GONE);
                        } else {
                            imgView.setVisibility(View.VISIBLE);
                            // Width and height both come from talkPicSize, so each requested image
                            // is square.
                            int width = (int) (context.getResources()
                                    .getDimension(R.dimen.talkPicSize));
                            int height = (int) (context.getResources()
                                    .getDimension(R.dimen.talkPicSize));
                            String imageURL = AppUtils.buildImageUrl(
                                    "talk_pic", s.talkImgList.get((int) (i*size)), width,
                                    height);
                            imageLoader.displayImage(imageURL, imgView,
                                    imageOptions);
                        }

                        imgView = (ImageView) imageFrame
                                .findViewById(R.id.ivTalkImg1);
                        // Second slot of the row, same rule with offset 1.
                        if (i * size + 1 >= count) {
                            imgView.setVisibility(View.GONE);
                        } else {
                            imgView.setVisibility(View.VISIBLE);
                            int width = (int) (context.getResources()
                                    .getDimension(R.dimen.talkPicSize));
                            int height = (int) (context.getResources()
                                    .getDimension(R.dimen.talkPicSize));
                            String imageURL = AppUtils.buildImageUrl(
                                    "talk_pic", s.talkImgList.get((int) (i*size +1)), width,
                                    height);
                            imageLoader.displayImage(imageURL, imgView,
                                    imageOptions);
                        }

                        imgView = (ImageView) imageFrame
                                .findViewById(R.id.ivTalkImg2);
                        // Third slot, offset 2.
                        if (i * size+2 >= count) {
                            imgView.setVisibility(View.GONE);
                        } else {
                            imgView.setVisibility(View.VISIBLE);
                            int width = (int) (context.getResources()
                                    .getDimension(R.dimen.talkPicSize));
                            int height = (int) (context.getResources()
                                    .getDimension(R.dimen.talkPicSize));
                            String imageURL = AppUtils.buildImageUrl(
                                    "talk_pic", s.talkImgList.get((int) (i*size+2)), width,
                                    height);
                            imageLoader.displayImage(imageURL, imgView,
                                    imageOptions);
                        }
                        // Every row of this item gets the same lp computed at the top of getView.
                        ll.setLayoutParams(lp);
                        holder.imageFrame.addView(imageFrame);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Caches one row's child views so getView skips findViewById when a row is recycled.
     */
    public class ViewHolder {

        LinearLayout imageFrame;

        TextView titleView = null;
        TextView contentView = null;
        TextView feedbackView = null;
        TextView okView = null;
        TextView typeView = null;
        ImageView iconView = null;
        ImageView sexView = null;
        ImageView newView = null;
        TextView nameView = null;
        TextView timeView = null;
        TextView distanceView = null;
    }

    /**
     * Any of the three actions registered in onCreateView reloads the list; a broadcast that
     * arrives during a load is dropped by the busy check in loadTalkList.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.star.carcard.action.Get_talkok") || intent.getAction().equals("com.star.carcard.action.Get_talkfeedback") || intent.getAction().equals("com.star.carcard.action.GOTO_woderinfo")) {
                        loadTalkList();
                    }
                }
            }
        }
    }

}
