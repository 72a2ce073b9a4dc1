/*
 * Lists the user's saved accounts of the kind chosen by the call_mode extra (0 bank cards, 1 and 2
 * the other two kinds in tabNames) and lets the user add, edit, delete or pick one as the default.
 * The list starts from appGlobal.bankAccountList, which is moved into bankList and then cleared.
 * initImageOptions reloads it with request 38 and deleting uses request 39, both answered by
 * BankResultHandler. Results from addBankActivity (22 add, 23 edit) and from the item menu (421)
 * arrive in onActivityResult, which acts on the row at selectedIndex and keeps
 * appGlobal.defaultBank in step.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.ItemListAdapter;
import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.items.BankAccountItem;

/**
 * “我的银行卡/财付通账号/支付宝账号”界面
 *
 */

public class myBankActivity extends MyBaseFragmentActivity implements View.OnClickListener {

    PullToRefreshListView    refreshList;        // 列表刷新对象
    ListView                    listView;           // 列表视图
    ItemListAdapter             adapter = null;     // 列表适配器
    /**
     * Rows shown by the adapter; every entry is cast to BankAccountItem, so only those may be
     * added.
     */
    ArrayList                    bankList = new ArrayList();
    /**
     * Row that edit and menu results act on; each use checks it against bankList's size first.
     */
    int                            selectedIndex = 0;      // 选中的项
    /**
     * callMode also indexes tabNames, so a value outside 0..2 throws in onCreate.
     */
    int                            callMode = 0;           // 0: 银行账号; 1: 财付通账号; 2: 支付宝账号
    String[]                    tabNames = {"银行卡", "财付通账号", "支付宝账号"};
    /**
     * Receives the answers to requests 38 and 39 sent from this screen.
     */
    public Handler                handler = new BankResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pull_to_list_activity);

        // “返回”按钮事件
        RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        // 页头标题
        callMode = getIntent().getIntExtra("call_mode", 0);
        TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
        // The title follows the mode, e.g. 0 gives 我的银行卡.
        tvTitle.setText("我的" + tabNames[callMode]);

        // 列表视图
        refreshList = (PullToRefreshListView)findViewById(R.id.lvList);
        listView = (ListView)refreshList.getRefreshableView();
        refreshList.setScrollingWhileRefreshingEnabled(true);

        // 取出全局缓存的账号列表
        bankList.addAll(appGlobal.bankAccountList);
        appGlobal.bankAccountList.clear();
        // bankList now owns the rows, since the global list was emptied. The adapter key carries
        // the mode, e.g. my_bank2 for mode 2.
        adapter = new ItemListAdapter(this, "my_bank" + callMode, bankList);
        listView.setAdapter(adapter);

        // 设置列表控件事件监听
        refreshList.setOnRefreshListener(new BankRefreshListener(this));
        listView.setOnItemClickListener(new BankItemClickListener(this));

        // 显示“添加”按钮
        initAddButton();
    }

    /**
     * 显示“添加”按钮
     */
    private void initAddButton() {
        RelativeLayout loOption = (RelativeLayout) findViewById(R.id.loOption);
        // The loOption area takes the click, which onClick turns into opening addBankActivity.
        loOption.setOnClickListener(this);
        TextView btnOption = (TextView) findViewById(R.id.btnOption);
        btnOption.setText("添加");
        btnOption.setVisibility(View.VISIBLE);
    }

    /**
     * 从服务器加载账号列表
     */
    void initImageOptions() {
        // A load already in flight makes this a no-op; setting the flag before sending also stops
        // a second call in between.
        if (getThreadFlag()) {
            return;
        }
        setThreadFlag(true);
        // The account kind goes to the server as requestId, e.g. "2".
        appGlobal.requestId = "" + callMode;
        ApiRequest api = new ApiRequest();
        api.isRefresh = true;
        api.request(activityContext, 38, null, handler);
        // The dialog can be cancelled, so it may close before the answer arrives.
        progressDialog = ProgressDialog.show(activityContext, "", "请稍等!", true);
        progressDialog.setCancelable(true);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.btnBack:  // 返回
            finish();
            break;
        case R.id.loOption: // 添加
            // Request code 22 marks an add, so onActivityResult appends the returned account.
            intent = new Intent(activityContext, addBankActivity.class);
            intent.putExtra("call_mode", callMode);
            startActivityForResult(intent, 22);
            break;
        default:
        }
    }

    /**
     * 判断指定项是否为当前选中的账号
     */
    boolean isCurrentItem(int pos) {
        // An index outside the list is never the current account.
        if (pos < 0 || pos >= bankList.size()) {
            return false;
        }
        // Bank name, branch and city are compared only for bank cards (mode 0); other kinds match
        // on account and holder alone.
        if (callMode == 0) {
            if (!((BankAccountItem)bankList.get(pos)).getBankName().equals(appGlobal.defaultBank.getBankName())) {
                return false;
            }
            if (!((BankAccountItem)bankList.get(pos)).getBankSubName().equals(appGlobal.defaultBank.getBankSubName())) {
                return false;
            }
        }
        if (!((BankAccountItem)bankList.get(pos)).getAccount().equals(appGlobal.defaultBank.getAccount())) {
            return false;
        }
        if (!((BankAccountItem)bankList.get(pos)).getHolderName().equals(appGlobal.defaultBank.getHolderName())) {
            return false;
        }
        if (callMode == 0) {
            if (!((BankAccountItem)bankList.get(pos)).getCity().equals(appGlobal.defaultBank.getCity())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child screen leaves the list and the default untouched.
        if (resultCode != Activity.RESULT_OK) {    // 返回错误
            return;
        }
        switch (requestCode) {
        case 22:    // 添加账号成功
            // The new row is built only from the returned extras; nothing is reloaded from the
            // server.
            BankAccountItem bankItem = new BankAccountItem();
            if (data == null) {
                return;
            }
            String bankIdx = data.getStringExtra("bankIdx");
            bankItem.setBankIdx(bankIdx);
            bankItem.setBankName(data.getStringExtra("bankName"));
            bankItem.setBankSubName(data.getStringExtra("subBank"));
            bankItem.setHolderName(data.getStringExtra("name"));
            bankItem.setAccount(data.getStringExtra("account"));
            bankItem.setCity(data.getStringExtra("city"));
            bankList.add(bankItem);
            adapter.notifyDataSetChanged();
            break;
        case 23:    // 更新账号成功
            if (data == null) {
                return;
            }
            if (selectedIndex < 0 || selectedIndex >= bankList.size()) {
                return;
            }
            // This check must run before the row is overwritten. Afterwards the row no longer
            // equals the old default, and the default would stay stale.
            if (isCurrentItem(selectedIndex)) {
                if (callMode == 0) {
                    appGlobal.defaultBank.setBankName(data.getStringExtra("bankName"));
                    appGlobal.defaultBank.setBankSubName(data.getStringExtra("subBank"));
                }
                appGlobal.defaultBank.setHolderName(data.getStringExtra("name"));
                appGlobal.defaultBank.setAccount(data.getStringExtra("account"));
                if (callMode == 0) {
                    appGlobal.defaultBank.setCity(data.getStringExtra("city"));
                }
            }
            // Same field rules as isCurrentItem: bank name, branch and city change only for bank
            // cards.
            if (callMode == 0) {
                ((BankAccountItem)bankList.get(selectedIndex)).setBankName(data.getStringExtra("bankName"));
                ((BankAccountItem)bankList.get(selectedIndex)).setBankSubName(data.getStringExtra("subBank"));
            }
            ((BankAccountItem)bankList.get(selectedIndex)).setHolderName(data.getStringExtra("name"));
            ((BankAccountItem)bankList.get(selectedIndex)).setAccount(data.getStringExtra("account"));
            if (callMode == 0) {
                ((BankAccountItem)bankList.get(selectedIndex)).setCity(data.getStringExtra("city"));
            }
            adapter.notifyDataSetChanged();
            break;
        case 421:   // 列表项菜单
            if (selectedIndex < 0 || selectedIndex >= bankList.size()) {
                return;
            }
            // The menu must return an intent; a missing selected value reads as 0 and matches no
            // action.
            int nSelected = data.getIntExtra("selected", 0);
            // 1000 copies every field of the row into appGlobal.defaultBank and hands RESULT_OK
            // back to the caller.
            if (nSelected == 1000) {           // 选择账号
                appGlobal.defaultBank.setBankName(((BankAccountItem)bankList.get(selectedIndex)).getBankName());
                appGlobal.defaultBank.setBankSubName(((BankAccountItem)bankList.get(selectedIndex)).getBankSubName());
                appGlobal.defaultBank.setAccount(((BankAccountItem)bankList.get(selectedIndex)).getAccount());
                appGlobal.defaultBank.setCity(((BankAccountItem)bankList.get(selectedIndex)).getCity());
                appGlobal.defaultBank.setHolderName(((BankAccountItem)bankList.get(selectedIndex)).getHolderName());
                setResult(Activity.RESULT_OK);
                finish();
            } else if (nSelected == 1001) {      // 修改账号
                // Edit reopens addBankActivity with call_type 1 and code 23; the city is sent as
                // address but read back as city.
                Intent intent = new Intent(activityContext, addBankActivity.class);
                intent.putExtra("call_type", 1);            // 修改
                intent.putExtra("call_mode", callMode);     // 银行/财付通/支付宝
                intent.putExtra("bankIdx", ((BankAccountItem)bankList.get(selectedIndex)).getBankIdx());
                intent.putExtra("bankName" , ((BankAccountItem)bankList.get(selectedIndex)).getBankName());
                intent.putExtra("subBank", ((BankAccountItem)bankList.get(selectedIndex)).getBankSubName());
                intent.putExtra("account", ((BankAccountItem)bankList.get(selectedIndex)).getAccount());
                intent.putExtra("address", ((BankAccountItem)bankList.get(selectedIndex)).getCity());
                intent.putExtra("name", ((BankAccountItem)bankList.get(selectedIndex)).getHolderName());
                startActivityForResult(intent, 23);
            } else if (nSelected == 1002) {    // 删除账号
                // The row's bankIdx becomes requestId for request 39; bankList is not changed
                // here.
                appGlobal.requestId = ((BankAccountItem)bankList.get(selectedIndex)).getBankIdx();
                ApiRequest api = new ApiRequest();
                api.request(activityContext, 39, null, handler);
                progressDialog = ProgressDialog.show(activityContext, "", "请稍等!", true);
                progressDialog.setCancelable(true);
            }
            break;
        default:
        }
    }
}
