/*
 * Lists the phone's contacts for inviting or adding friends and filters them as the user types in
 * the search box. When the shared phone list is empty, onCreate sets the thread flag and
 * broadcasts a request to load contacts. It then waits for the finished or failed broadcast, which
 * MyBroadcastReceiver handles; when contacts are already cached it filters at once instead.
 * filterContacts rebuilds matchedContacts and matchedIndices from myglobal.phoneList, and the
 * adapter displays matchedContacts. sendSms sends an invite text in parts and reports each part's
 * outcome to smsSentReceiver. myglobal.inviteMode chooses the title, and onDestroy resets it.
 */
package com.star.carcard;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.ListItemAdapter;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.MemberPhoneItem;

public class AddFriendTXLActivity extends MyBaseActivity implements View.OnClickListener{

	PullToRefreshListView pullList;
	ListView listView;
	RelativeLayout progressLayout;
	EditText searchBox;
	
	MyBroadcastReceiver finishReceiver;
	
	public ListItemAdapter contactAdapter = null;
	
	int pageNumber = 1;
	
	/**
	 * The adapter holds this same list object, so it must be cleared and refilled in place, never
	 * reassigned.
	 */
	ArrayList matchedContacts = new ArrayList();
	/**
	 * Holds each match's position in myglobal.phoneList, kept in step with matchedContacts.
	 */
	ArrayList matchedIndices = new ArrayList();
	
	String inviteMessage = "";
	String shareLink = "";
	
	int selectedPosition = 0;
	
	String pendingNumber = "";
	int retryCount = 0;
	
	public Handler handler = new AddFriendHandler(this);
	
	BroadcastReceiver smsSentReceiver = new SmsSendReceiver(this); 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pull_to_list_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		inviteMessage = myglobal.info1;
		shareLink = myglobal.info2;
		// The invite text ends with a download link built from the API base URL and the current
		// member's index.
		inviteMessage = inviteMessage + "\n猛戳进入先注册后下载：" + ApiRequest.baseUrl + "download/" + myglobal.member.getMemberIdx();
		
		//注册结束事件
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.star.carcard.action.GetPhoneInfoFinished");
		filter.addAction("com.star.carcard.action.GetPhoneInfoFailed");
		finishReceiver = new MyBroadcastReceiver();
		registerReceiver(finishReceiver, filter);	
		
		//listLayout往下调
		LinearLayout lLayout = (LinearLayout) findViewById(R.id.listLayout);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Pushes the list down 100dp, converted to pixels for this screen's density.
		params.setMargins(0, dipToPx(100), 0, 0);
		lLayout.setLayoutParams(params); 
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		searchBox = (EditText) findViewById(R.id.etSearch);
		searchBox.setVisibility(View.VISIBLE);
		
        pullList = (PullToRefreshListView) findViewById(R.id.lvList);
        listView = (ListView) pullList.getRefreshableView();
        
        pullList.setScrollingWhileRefreshingEnabled(true);
        
        progressLayout= (RelativeLayout) findViewById(R.id.progLayout);		
		


		if(myglobal.inviteMode == true){
			tvTitle.setText("邀请好友");
		} else {
			tvTitle.setText("添加手机联系人");
		}
		
		pullList.setOnRefreshListener(new AddFriendRefreshListener(this));
		searchBox.addTextChangedListener(new SearchTextWatcher2(this));
		
		// Contacts are requested only when none are cached and no load is already running. Even
		// when a load is already running, the progress overlay stays up until a finished or failed
		// broadcast hides it.
		if(myglobal.phoneList.size() == 0){
			if(myglobal.contactsLoading == false){
				//正在读取手机通讯录
				setThread_flag(true);
				Intent DBintent = new Intent("com.star.carcard.action.GetPhoneInformation");
				mContext.sendBroadcast(DBintent);
			}
			progressLayout.setVisibility(View.VISIBLE);
             
		} else {     
			progressLayout.setVisibility(View.GONE);
			// This fills matchedContacts before the adapter exists; filterContacts skips the
			// notify while contactAdapter is null.
			filterContacts("");
		} 
		
		contactAdapter = new ListItemAdapter(this,"searchTongxun",matchedContacts);
		listView.setAdapter(contactAdapter);
		listView.setOnTouchListener(new ActivityTouchFinisher(this,mContext));
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}



	public class MyBroadcastReceiver extends BroadcastReceiver {

		public MyBroadcastReceiver() {}

		@Override
		public void onReceive(Context context, Intent intent) {

			if(intent == null){
				return;
			}
			if(intent.getAction()==null){
				return;
			}
			
			
			pullList = (PullToRefreshListView) findViewById(R.id.lvList);
			listView = (ListView) pullList.getRefreshableView();		
			progressLayout= (RelativeLayout) findViewById(R.id.progLayout);
			
			if (intent.getAction().equals("com.star.carcard.action.GetPhoneInfoFinished")){
				setThread_flag(false);
				pullList.onRefreshComplete();
				// Re-filtering with the current search text keeps what the user typed applied to
				// the newly loaded list.
				String filterStr = searchBox.getText().toString();
				filterContacts(filterStr);
				progressLayout.setVisibility(View.GONE);
			}
			else if (intent.getAction().equals("com.star.carcard.action.GetPhoneInfoFailed")){
				setThread_flag(false);
				pullList.onRefreshComplete();
				progressLayout.setVisibility(View.GONE);
				// A failed load is reported to the user as an empty contact book.
				Toast.makeText(mContext, "你的通讯录是空的！", Toast.LENGTH_SHORT).show();
			}
					
				
		}

	}

	public void filterContacts(CharSequence filterString){
		matchedIndices.clear();
		matchedContacts.clear();
		
		for (int i=0;i<myglobal.phoneList.size();i++){
			// An empty filter matches every contact.
			if (filterString.equals("")){
				matchedIndices.add(i);
				matchedContacts.add(myglobal.phoneList.get(i));
			}else if (((MemberPhoneItem)myglobal.phoneList.get(i)).getMemberName().contains(filterString) ||
					((MemberPhoneItem)myglobal.phoneList.get(i)).getPhoneNumber().contains(filterString) ||
					((MemberPhoneItem)myglobal.phoneList.get(i)).getPinyin().contains(filterString) ||
					((MemberPhoneItem)myglobal.phoneList.get(i)).getPinyinInitials().contains(filterString)){
				// A contact matches when the filter is a substring of its name, number, pinyin or
				// pinyin initials. For example, "zs" matches a contact whose initials contain
				// "zs".
				matchedIndices.add(i);
				matchedContacts.add(myglobal.phoneList.get(i));
			}
		}
	
		// Skipped during the first fill in onCreate, because the adapter is created only after
		// that call.
		if (contactAdapter != null)
			contactAdapter.notifyDataSetChanged();
	}
	
	int dipToPx(float dipValue)
	{
		float scale = getResources().getDisplayMetrics().density;
        
		// Adding 0.5 before truncating rounds to the nearest pixel. At density 1.5, 100dp gives
		// 150.5, which is cast to 150; at density 2 it gives exactly 200.
		return (int)(dipValue * scale + 0.5f);
	}	
	
	final void sendSms(String AssignNumber,String sMessage) {

    	// One PendingIntent is reused for every part, so each part's send result arrives as an
    	// "SMS_SENT" broadcast at smsSentReceiver.
    	PendingIntent mSendPI = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
        registerReceiver(smsSentReceiver, new IntentFilter("SMS_SENT"));        
        
        SmsManager sms = SmsManager.getDefault();
 	   
        // create the sentIntent parameter
        ArrayList<String> messages = sms.divideMessage(sMessage);
        // divideMessage splits the text into parts that each fit in a single SMS, and each part
        // needs its own entry in the sent-intent list.
        ArrayList<PendingIntent> mSend = new ArrayList<PendingIntent>();
        
        for (int i=0;i<messages.size();i++){
        	mSend.add(mSendPI);
        }
        
        try{
	   	    // send Multi msg
	   	      sms.sendMultipartTextMessage(AssignNumber,null,messages,mSend,null);
        }catch(Exception e){
        }
	}

	@Override
	protected void onDestroy() {

		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(finishReceiver);
		
		// Resetting the flag makes the next opening show the add-contacts title unless a caller
		// sets invite mode again.
		myglobal.inviteMode = false;

		super.onDestroy();
	}

}
