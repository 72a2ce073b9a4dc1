/*
 * Lets the user pick contacts and create a group from them. onCreate wires up the contact list,
 * the horizontal strip of chosen members and the search box, then raises the busy flag and sends
 * request 66 with requestId "0" and requestId2 "1". refreshSelection reflects selection changes by
 * resizing the strip and updating the count on the confirm button. Confirming joins the chosen ids
 * with commas and sends request 67 with an empty group name, while typing filters allContacts into
 * the list the adapter shows.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.ItemListAdapter;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.MemberItem;
import org.selrivo.listview.HorizontalListAdapter;
import org.selrivo.listview.HorizontalListView;

public class createGroupActivity extends MyBaseActivity implements View.OnClickListener {
	TextView optionButton;	
	EditText searchInput;
	ListView contactList;	
	HorizontalListView memberStrip;
	HorizontalListAdapter memberAdapter;
	public Handler handler = new CreateGroupHandler(this);
	public ItemListAdapter contactAdapter = null;	
	/**
	 * filteredContacts backs the contact adapter, allContacts holds every loaded contact, and
	 * matchIndexes stores each shown row's position in allContacts, in the same order.
	 */
	ArrayList<MemberItem> filteredContacts = new ArrayList<MemberItem>();
	ArrayList allContacts = new ArrayList();
	ArrayList matchIndexes = new ArrayList();
	/**
	 * Ids of the chosen members; the strip adapter is built on this list, and the confirm button
	 * shows its size.
	 */
	public ArrayList<String> selectedMembers = new ArrayList<String>();
	int pageIndex = 1;
	String groupName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_group_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		searchInput = (EditText) findViewById(R.id.etSearch);
		searchInput.setVisibility(View.VISIBLE);				
		contactList = (ListView) findViewById(R.id.lvList);
		tvTitle.setText("创 建 群");
		
		contactAdapter = new ItemListAdapter(this, "create_group", filteredContacts);
		contactList.setAdapter(contactAdapter);
		contactList.setOnItemClickListener(new ContactItemClickListener(this));
		contactList.setOnScrollListener(new GroupListScrollListener(this));        		
		contactList.setOnTouchListener(new CreateGroupGestureListener(this, mContext));
		
		memberStrip = (HorizontalListView) findViewById(R.id.lvMember);
		memberAdapter = new HorizontalListAdapter(mContext, "group_member", selectedMembers);
		memberStrip.setAdapter(memberAdapter);
		memberStrip.setOnItemClickListener(new CreateGroupItemClickListener(this));
		
		searchInput.addTextChangedListener(new CreateGroupSearchWatcher(this));
		
		// While this flag stays up, confirming does nothing, so group creation cannot be sent
		// alongside the initial request.
		setThread_flag(true);
		myglobal.requestId = "0";
		myglobal.requestId2 = "1";
		new ApiRequest().request(mContext, 66, null, handler);
		updateOptionButton();
	}
		
	/**
	 * Assigns optionButton and the option area's click listener; refreshSelection uses
	 * optionButton, so this must run first, as it does at the end of onCreate.
	 */
	private void updateOptionButton() {
		RelativeLayout optionLayout = (RelativeLayout) findViewById(R.id.loOption);
		optionLayout.setOnClickListener(this);
		optionButton = (TextView) findViewById(R.id.btnOption);
		optionButton.setVisibility(View.VISIBLE);
		optionButton.setText("确定(" + selectedMembers.size() + ")");
	}
	
	final void refreshSelection() {
		memberAdapter.notifyDataSetChanged();
		optionButton.setText("确定(" + selectedMembers.size() + ")");
		LinearLayout.LayoutParams pars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The strip grows by 50dp per member, capped at emojiBaseSize minus 90dp: if emojiBaseSize
		// is 720 and 1dp is 2px, the cap is 540px, so 6 members (600px) are cut to 540px while 5
		// (500px) fit.
		int maxWidth = MyGlobal.emojiBaseSize - AppUtils.dpToPx(mContext, 90);
		pars.width = AppUtils.dpToPx(mContext, 50) * selectedMembers.size();
		if(pars.width > maxWidth)
			pars.width = maxWidth;
		pars.height = AppUtils.dpToPx(mContext, 50);
		memberStrip.setLayoutParams(pars);
		if(memberAdapter.getCount() > 0){
			Handler focusHandler = new Handler();
			// The runnable is posted 100 ms later so the strip can first lay out at its new size;
			// it is skipped when nothing is selected.
			focusHandler.postDelayed(new CreateGroupLayoutRunnable(this), 100);
		}
	}	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnBack:
				finish();
				break;
			case R.id.loOption:
				// The empty-selection check comes before the busy check, so the toast appears even
				// while a request is running.
				if(selectedMembers.size() < 1){
					Toast.makeText(mContext, "请选择联系人！", Toast.LENGTH_SHORT).show();
					return;
				}							
            	if(!getThread_flag()){					
					setThread_flag(true);
					String ids = "";
					// Ids "12", "7" and "30" become "12,7,30"; a single id gets no comma.
					for(int i = 0; i < selectedMembers.size(); i++){
						if(i == 0)
							ids = (String) selectedMembers.get(i);
						else
							ids = ids + "," + (String) selectedMembers.get(i);
					}					
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("memberGroup", ids);
					params.put("groupName", "");
					new ApiRequest().request(this, 67, params, handler);
					// The progress dialog can be cancelled by the user while request 67 carries
					// on.
					prog = ProgressDialog.show(mContext, "", "请稍等!", true); 
					prog.setCancelable(true);                                      	      
				}
				break;		
		}
	}
	
	/**
	 * Rebuilds filteredContacts and matchIndexes from allContacts on each call; an empty search
	 * matches every contact, because contains with an empty sequence is always true.
	 */
	public void filterMembers(CharSequence searchStr){
		matchIndexes.clear();
		filteredContacts.clear();
		for(int i = 0; i < allContacts.size(); i++){
			// A contact whose member name matches is added once, and its alias is checked only
			// when the name does not match.
			if(((MemberItem)allContacts.get(i)).getMemberName().contains(searchStr)){				
				matchIndexes.add(i);
				filteredContacts.add(((MemberItem)allContacts.get(i)));
			}else if(((MemberItem)allContacts.get(i)).getAliasName().contains(searchStr)){
				matchIndexes.add(i);
				filteredContacts.add(((MemberItem)allContacts.get(i)));
			}
		}
		contactAdapter.notifyDataSetChanged();
	}
}
