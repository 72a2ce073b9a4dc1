/*
 * Shows a bottom action sheet. onCreate reads a parcelable list of ActionItem objects from the
 * intent extra "actionList" and inflates one button per item into the content layout; the first
 * window focus then slides the push panel in. The cancel button clears the global showing flag and
 * starts the slide-out, passing 200 as the selection to an AnimateOutListener built with this
 * activity. sendResult packs a selection into a Bundle under "type", with an empty "content", and
 * posts it to the ActionSheetHandler built on this activity.
 */
package com.star.carcard;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.selrivo.animation.SlideAnimation;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.ActionItem;

public class ActionSheetActivity extends MyBaseActivity implements View.OnClickListener{

	LinearLayout pushLayout = null;
	ArrayList actionItems;
	
	/**
	 * Guards the slide-in so it runs only on the first focus gain, not on every later focus
	 * change.
	 */
	boolean shown = false;
	int selectedIndex = 0;
	
	private Handler handler = new ActionSheetHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionsheet_layout);
		
		actionItems = getIntent().getParcelableArrayListExtra("actionList");
		
		Button btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		
		LinearLayout ll;
		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		layout.removeAllViews();
		for (int i=0;i<actionItems.size();i++){
			// Styles 0 and 1 both inflate the gray button layout; every other style value uses the
			// black one.
			if (((ActionItem)actionItems.get(i)).style == 0){
				ll = (LinearLayout) vi.inflate(R.layout.actionsheet_gray_button, null);
			}else if (((ActionItem)actionItems.get(i)).style == 1){
				ll = (LinearLayout) vi.inflate(R.layout.actionsheet_gray_button, null);
			}else{
				ll = (LinearLayout) vi.inflate(R.layout.actionsheet_black_button, null);
			}
			
			Button btn = (Button) ll.findViewById(R.id.btnSelect);
			btn.setText(((ActionItem)actionItems.get(i)).title);
			// Each button carries its item id as a string tag, so id 3 becomes "3".
			btn.setTag(Integer.toString(((ActionItem)actionItems.get(i)).id));
			btn.setOnClickListener(new ActionSheetClickListener(this));
			
			layout.addView(ll);
		}

		pushLayout = (LinearLayout) findViewById(R.id.pushLayout);

	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		
		super.onWindowFocusChanged(hasFocus);

		// View sizes are known only after the window has been laid out, so the panel height is
		// read here rather than in onCreate, where getHeight would still return 0.
		if(shown == false){
			shown = true;
			
			RelativeLayout.LayoutParams plp = (RelativeLayout.LayoutParams)
					pushLayout.getLayoutParams();			
			// A negative bottom margin equal to the panel height places the panel just below the
			// screen edge, ready for the slide animation. For example, a 240px panel gets -240.
			plp.bottomMargin = pushLayout.getHeight()* -1;
			pushLayout.setVisibility(View.GONE);
			
			SlideAnimation mAnimation = new SlideAnimation(pushLayout,300);
			pushLayout.startAnimation(mAnimation);
		}
	}
	
	@Override
	protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
		super.onApplyThemeResource(theme, resid, first);
		// Forcing the translucent no-title style over the applied theme lets the previous screen
		// show behind the sheet.
		theme.applyStyle(android.R.style.Theme_Translucent_NoTitleBar, true);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnCancel:{
				myglobal.isShowingActionSheet = false;
				animateOut(200);
				break;
			}
			default:
				break;
		}
		
	}
	
    final void sendResult(int sel) {
        Message msg = handler.obtainMessage();

        Bundle b = new Bundle();
        
        b.putInt("type", sel);
        b.putString("content","");
        
        msg.setData(b);
        
        handler.sendMessage(msg);        
    }
    
    protected void animateOut(int sel) {

        SlideAnimation mAnimation = new SlideAnimation(pushLayout,300);
        mAnimation.setAnimationListener(new AnimateOutListener(this,sel));
        pushLayout.startAnimation(mAnimation);
    }
    
 }
