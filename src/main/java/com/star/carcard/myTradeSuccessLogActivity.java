/*
 * Shows the completed-trade log, all trades or owner-coin trades, picked by the tradeType extra.
 * onCreate reuses the entrust layout, relabels its two sub-menu buttons and sets up a list
 * pullable from both ends with TradeSuccessLogRefreshListener. It hides the title arrow and
 * progress overlay, then calls initImageOptions. That method shows the overlay and sends request
 * 239, answered by TradeSuccessLogHandler; switching type replaces this screen with a new
 * instance.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.ItemListAdapter;
import org.selrivo.base.MyBaseFragmentActivity;

/**
 * “交易记录”、“车主币交易记录”界面
 *
 */

public class myTradeSuccessLogActivity extends MyBaseFragmentActivity implements View.OnClickListener {

    /**
     * Values of the tradeType extra; other values get the owner-coin title but reach the server as
     * given.
     */
    static public int        TYPE_ENTRUST = 0;           // "交易记录"
    static public int        TYPE_OWNER_COIN = 1;        // "车主币交易记录"

    PullToRefreshListView    refreshList;        // 列表刷新对象
    ListView                    listView;           // 列表视图
    ImageView                arrowImage;         // 页头标题旁的“向下箭头”
    LinearLayout                subMenu;            // 切换“全部交易记录”、“车主币交易记录”的菜单
    ItemListAdapter             adapter = null;     // 列表适配器
    int                            pageOffset = 0;
    int                            pageNumber = 1;
    int                            totalCount = 0;
    boolean                        loading = false;
    ArrayList                    tradeList = new ArrayList();
    /**
     * Read from appGlobal in onCreate and set back to true by each load.
     */
    boolean                        hasBroker = true;
    int                            tradeType = TYPE_ENTRUST;
    FrameLayout                 progressSection = null;
    /**
     * Receives the answer to request 239.
     */
    public Handler                handler = new TradeSuccessLogHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_log_activity);

        // “返回”按钮事件
        RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        // 页头标题
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);

        // A missing extra falls back to TYPE_ENTRUST, the all-trades view.
        tradeType = getIntent().getIntExtra("tradeType", TYPE_ENTRUST);
        if (tradeType == TYPE_ENTRUST) {
            tvTitle.setText("交易记录");
        } else if (tradeType == TYPE_OWNER_COIN) {
            tvTitle.setText("车主币交易记录");
        } else {
            tvTitle.setText("车主币交易记录");
        }
        hasBroker = appGlobal.hasBroker;

        refreshList = (PullToRefreshListView)findViewById(R.id.lvList);
        listView = (ListView)refreshList.getRefreshableView();
        refreshList.setScrollingWhileRefreshingEnabled(true);
        // BOTH lets the list be pulled from the top and the bottom, each handled by
        // TradeSuccessLogRefreshListener.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);

        // 进度条
        progressSection = (FrameLayout)findViewById(R.id.section_progress);
        // Raised above the list so the overlay is visible once a load shows it.
        progressSection.bringToFront();
        progressSection.setVisibility(View.GONE);

        // 标题旁边的箭头
        arrowImage = (ImageView)findViewById(R.id.ivArrow);
        // 隐藏标题旁的箭头
        arrowImage.setVisibility(View.GONE);

        // 切换“全部交易记录”/“车主币交易记录”
        subMenu = (LinearLayout)findViewById(R.id.sec_submenu);
        Button btnSubMenu1 = (Button)findViewById(R.id.btn_submenu_1);
        btnSubMenu1.setOnClickListener(this);
        // The shared layout's button labels are replaced to name the two log views.
        btnSubMenu1.setText("全部交易记录");
        Button btnSubMenu2 = (Button)findViewById(R.id.btn_submenu_2);
        btnSubMenu2.setOnClickListener(this);
        btnSubMenu2.setText("车主币交易记录");

        adapter = new ItemListAdapter(this, "trade_success_log", tradeList);
        listView.setAdapter(adapter);
        // 设置列表控件事件监听
        refreshList.setOnRefreshListener(new TradeSuccessLogRefreshListener(this));

        // 加载数据
        initImageOptions();
    }

    void initImageOptions() {
        // Flag and loading are set with no in-flight check, so each call sends a new request.
        setThreadFlag(true);
        hasBroker = true;
        loading = true;
        ApiRequest api = new ApiRequest();
        // The coordinate fields carry "1" and the trade type as text, e.g. "0" for all trades.
        api.longitude = "1";
        api.latitude = "" + tradeType;
        api.isRefresh = true;
        if (progressSection != null) {
            progressSection.setVisibility(View.VISIBLE);
        }
        api.request(activityContext, 239, null, handler);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
        case R.id.tvTitle:
        case R.id.ivArrow: {
            // Opens or closes the sub-menu and swaps the arrow between up and down.
            if (subMenu.getVisibility() == View.GONE) {
                arrowImage.setImageResource(R.drawable.arrow_up1);
                subMenu.setVisibility(View.VISIBLE);
            } else {
                arrowImage.setImageResource(R.drawable.arrow_down1);
                subMenu.setVisibility(View.GONE);
            }
        } break;
        case R.id.btnBack:              // 返回
            finish();
            break;
        case R.id.btn_submenu_1: {      // 全部交易记录
            switchTradeType(TYPE_ENTRUST);
        } break;
        case R.id.btn_submenu_2: {      // 车主币交易记录
            switchTradeType(TYPE_OWNER_COIN);
        } break;
        default:
        }
    }
    private void switchTradeType(int tradeType) {
        arrowImage.setImageResource(R.drawable.arrow_down1);
        subMenu.setVisibility(View.GONE);
        // The current type only closes the menu. Another type starts a fresh screen with that
        // extra and finishes this one, dropping the loaded list.
        if (this.tradeType != tradeType) {
            Intent intent = new Intent(activityContext, myTradeSuccessLogActivity.class);
            intent.putExtra("tradeType", tradeType);
            startActivity(intent);
            finish();
        }
    }
}
