/*
 * Builds a confirm dialog whose layout depends on the type string given at construction. For
 * "date_picker" it shows hour and minute pickers, ranged 0–23 and 0–59 and seeded from the
 * constructor's time values; the OK button runs the caller's listener, which can read the public
 * pickers. "update" shows the version text with a later button and an upgrade button, and upgrade
 * goes to the caller's listener. "update_already" shows only a close button, which dismisses the
 * dialog. Type "waiting_box" skips all of the setup in onCreate.
 */
package com.star.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.carcard.R;

import net.simonvt.numberpicker.NumberPicker;

/******************************************************************************
 *提示信息的conform dialog
 ******************************************************************************/
public class TimePickerDialog extends Dialog implements View.OnClickListener{

	Context context = null;
	TextView titleView;			//标题
	TextView contentView;		//内容
	Button okButton = null;
	Button cancelButton = null;
	ImageView alertIcon;		//alert图标
	ImageView separatorLine;	 //分隔线
	String type = "";			//所要构造的Dialog类型
	public NumberPicker hourPicker;
	public NumberPicker minutePicker;
	LinearLayout datePickerLayout;
	
	String text = "";
	String version = "";
	private View.OnClickListener confirmListener = null;
	
	int hour,minute;
	
	
	public TimePickerDialog(Context context,int theme,String type,View.OnClickListener confirmListener){
		super(context,theme);
		this.context = context;
		this.confirmListener = confirmListener;
		
		this.type = type;
		
	}
	
	/**
	 * Time values are optional, and without them hour and minute stay 0. When given, they must
	 * hold at least two entries, hour then minute, or reading time[1] throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public TimePickerDialog(Context context,String type,View.OnClickListener confirmListener,int...time){
		this(context,R.style.NpTheme_Light,type,confirmListener);
		if(time != null &&  time.length != 0){
			hour =  time[0];
			minute =  time[1];
		}
		
	}
	@Override
	public void dismiss() {
		
		super.dismiss();
	}
	
	@Override
	public void show(){
		
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if(!type.equals("waiting_box") ){
			// A new LayoutParams replaces the window attributes and dims whatever lies behind the
			// dialog to half.
			WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
			layoutParams.flags=WindowManager.LayoutParams.FLAG_DIM_BEHIND;  
			layoutParams.dimAmount=0.5f;  
			getWindow().setAttributes(layoutParams);   
	
			setContentView(R.layout.dlg_base);
			
			titleView = (TextView)findViewById(R.id.tv_title);
			contentView = (TextView)findViewById(R.id.tv_content);
			alertIcon = (ImageView)findViewById(R.id.ivDlgAlert); 	
			separatorLine = (ImageView)findViewById(R.id.ivDlgSepLine);

			cancelButton = (Button)findViewById(R.id.btn_cancel_alert);
			cancelButton.setOnClickListener(this);
        	
			okButton = (Button)findViewById(R.id.btn_ok_alert);
			// By default OK runs the caller's listener; the update_already branch replaces it
			// below.
			okButton.setOnClickListener(confirmListener);
			
			datePickerLayout = (LinearLayout) findViewById(R.id.secDatePicker);
			// Hidden by default; only the date_picker type shows it.
			datePickerLayout.setVisibility(View.GONE);
	
			alertIcon.setVisibility(View.GONE); //不需要图标
			
			if(type.equals("date_picker")){
				datePickerLayout.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);		//不显示消息内容
				
				hourPicker = (NumberPicker) findViewById(R.id.hourPicker);
				hourPicker.setFormatter(new HourFormatter(this));
				minutePicker = (NumberPicker) findViewById(R.id.minutePicker);
				minutePicker.setFormatter(new MinuteFormatter(this));
				
				// The range is set before the value, so the seeded hour is applied against the
				// 0–23 bounds.
				hourPicker.setMinValue(0);
				hourPicker.setMaxValue(23);
				
				hourPicker.setValue(hour);
				
				minutePicker.setMinValue(0);
				minutePicker.setMaxValue(59);
				
				minutePicker.setValue(minute);
				
		        titleView.setText("选择时间");
		        okButton.setText("保存");
		        cancelButton.setText("取消");
		        cancelButton.setVisibility(View.VISIBLE);
		        okButton.setBackgroundResource(R.drawable.round_alert_bottom_right);
				
			}
			else if(type.equals("update_already")){
		        titleView.setText("版本更新");
		        contentView.setText(version);
		        
		        cancelButton.setVisibility(View.GONE);		//重要信息，不显示取消按钮
		        okButton.setText("关闭");
		        // Swaps out the caller's listener, so this informational dialog's close button
		        // only dismisses it.
		        okButton.setOnClickListener(this);
			}
			else if(type.equals("update")){
		        titleView.setText("版本更新");
		        contentView.setText(String.format("检测到新版本 %s ,建议升级.",version));
		        
		        cancelButton.setVisibility(View.VISIBLE);
		        cancelButton.setText("以后更新");
		        okButton.setText("立即升级");
		        okButton.setBackgroundResource(R.drawable.round_alert_bottom_right);
		        okButton.setOnClickListener(confirmListener);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The cancel case falls through into the OK case, and both end by dismissing the dialog.
		case R.id.btn_cancel_alert:
			dismiss();
		case R.id.btn_ok_alert:
			dismiss();
	        break;
		default:
			break;
		}
	}


}
