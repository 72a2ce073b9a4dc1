/*
 * Lists the saved recipient addresses from myglobal.addressList and lets the user pick, edit or
 * add one. Tapping a row records its position and opens a dialog whose confirm and edit listeners
 * receive this activity. The add button opens NewRecipientActivity as request 21, and a successful
 * result refreshes the list in place.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.ReceiverAddressInfo;

public class RecipientListActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	RecipientAdapter adapter = null;
	ListView listView = null ; 
	/**
	 * Holds the row from the most recent tap. It is set before the dialog opens, so the dialog's
	 * listeners can see which row was chosen.
	 */
	int selectedIndex ; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recipient_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);

		((TextView)findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.title_recipient_list));
		listView = (ListView)findViewById(R.id.lv_recipient);
		listView.setOnItemClickListener(this);
		((Button)findViewById(R.id.btn_create_recipient)).setOnClickListener(this);
		
		// The adapter wraps the global list itself, not a copy, so notifyDataSetChanged shows
		// entries that other screens added to it.
		adapter = new RecipientAdapter(this, myglobal.addressList);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new RecipientListGestureListener(this, mContext));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK && requestCode == 21) {
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btn_create_recipient:
			Intent intent = new Intent( this, NewRecipientActivity.class);
			// Passes call_type 0 here, while the product screen passes 1 for the same request code
			// 21.
			intent.putExtra("call_type", 0);
			startActivityForResult(intent, 21);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps at positions past the end of the address list are ignored.
		if (position < myglobal.addressList.size()) {
			selectedIndex = position;
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
			   .setTitle("提示") 
			   .setMessage("您确定还是编辑选项目？") 
			   .setPositiveButton("确定", new RecipientSelectConfirmListener(this)) 
			   .setNegativeButton("编辑", new AddRecipientClickListener(this)); 
			builder.create().show();
		}
	}

	// Adapter
	public class RecipientAdapter extends BaseAdapter {
		
		private ArrayList recipients;

		public RecipientAdapter(Context context, ArrayList list) {
			this.recipients = list;
		}
		
		@Override
		public int getCount() {
			return recipients.size();
		}

		@Override
		public Object getItem(int position) {
			// The adapter returns no item objects, and getItemId returns 0 for every row. Rows are
			// built straight from the list by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates ls_recipient only when there is no recycled row to reuse.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.ls_recipient, null);
			}
			TextView tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
			// Reads myglobal.addressList directly while getCount uses recipients. These match only
			// while the global field still points to the list the adapter was built with.
			tvInfo.setText("收货人：" + ((ReceiverAddressInfo) myglobal.addressList.get(position)).getRecverName() + "\n手机号：" + ((ReceiverAddressInfo) myglobal.addressList.get(position)).getRecverPhone() + "\n地址：" + ((ReceiverAddressInfo) myglobal.addressList.get(position)).getRecverAddress() + "\nE-mail：" + ((ReceiverAddressInfo) myglobal.addressList.get(position)).getRecverEmail());
			return convertView;
		}

	}

}
