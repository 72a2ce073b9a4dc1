/*
 * Shows a dimmed modal dialog whose layout and wiring depend on a mode string given at
 * construction. The constructors only store the context, the mode and the click listeners.
 * onCreate runs when the dialog is first shown. It inflates one of four layouts, attaches the
 * stored listeners to its buttons, and sets the title and prompt text. Most modes fill
 * accountInput, the public text field that outside code can read. car_bind fills two login inputs
 * instead, and back_chang wires three option buttons plus a cancel button.
 */
package com.star.carcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.selrivo.AppUtils;

public class ConfirmDialog extends Dialog {
	Button confirmButton = null;
	Button cancelButton = null;
	private View.OnClickListener okListener = null;
	private View.OnClickListener cancelListener = null;
	/**
	 * Both constructors overwrite this default with their argument, so it never reaches onCreate;
	 * a null mode makes the equals checks in onCreate throw.
	 */
	String mode = "question2";
	Context context = null;
	
	/**
	 * Copied into the input by edit_phone and edit_email; it must be assigned before the first
	 * show, because onCreate reads it only once.
	 */
	String initialText = "";
	String text2 = "";
	String text3 = "";
	String text4 = "";
	String text5 = "";
	String text6 = "";
	TextView titleView = null;
	TextView indexView = null;
	
	/**
	 * Set by pay_password, old_password, edit_phone, edit_email, binding_confirm and card_charge;
	 * car_bind and back_chang leave it null.
	 */
	public EditText accountInput =  null;
	EditText bindAccountInput = null;
	EditText bindPasswordInput = null;
	LinearLayout container = null;
	
	private View.OnClickListener option1Listener = null;
	private View.OnClickListener option2Listener = null;
	private View.OnClickListener option3Listener = null;
	private View.OnClickListener extraListener = null;
	
	public ConfirmDialog(Context context, int theme, String mode, View.OnClickListener okListener, View.OnClickListener cancelListener) {
		super(context, theme);
		
		this.context = context;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
		this.mode = mode;
	}

	/** The "back_chang" option box: three option buttons and a cancel button. */
	public ConfirmDialog(Context context, int theme, String mode, View.OnClickListener option1Listener,
			View.OnClickListener option2Listener, View.OnClickListener option3Listener, View.OnClickListener cancelListener) {
		// Chains to the main constructor with no OK listener, since the option layout has no
		// confirm button.
		this(context, theme, mode, null, cancelListener);
		this.option1Listener = option1Listener;
		this.option2Listener = option2Listener;
		this.option3Listener = option3Listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fresh LayoutParams with FLAG_DIM_BEHIND and dimAmount 0.5 darkens whatever is behind
		// the dialog to half strength.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();    
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;     
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);
		
        // Modes are tested in turn, and the first match wins; a mode matching none of them leaves
        // the dialog with no content view.
        if (mode.equals("pay_password")) {
        	setContentView(R.layout.new_dlg_password);
        	
        	confirmButton = (Button) findViewById(R.id.btn_confirm_ok);
        	confirmButton.setOnClickListener(okListener);
        	cancelButton = (Button) findViewById(R.id.btn_confirm_no);
        	cancelButton.setOnClickListener(cancelListener);
        	
        	TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        	TextView tvIdx = (TextView)findViewById(R.id.tv_idx);
        	// Example: payIdx "" or "0" hides the index line, while "3" shows the text 3.
        	if (AppUtils.payIdx.equals("")||AppUtils.payIdx.equals("0")) {
        		tvIdx.setVisibility(View.GONE);
        	}  else {
        		tvIdx.setText(AppUtils.payIdx);
        	}
        	TextView tvContent = (TextView)findViewById(R.id.tv_content);
        	// An empty balance is shown as 0, giving 您的人民币：0元 rather than a blank amount; a
        	// balance of 12.5 gives 您的人民币：12.5元.
        	if (AppUtils.rmbBalance.equals("")) {
        		tvContent.setText("您的人民币：0元");
        	} else {        		
        		tvContent.setText("您的人民币："+AppUtils.rmbBalance+"元");
        	}
        	
        	accountInput = (EditText)findViewById(R.id.et_account);
		} else if (mode.equals("old_password")) {
			setContentView(R.layout.dlg_password);
			
			confirmButton = (Button) findViewById(R.id.btn_confirm_ok);
			confirmButton.setOnClickListener(okListener);
			cancelButton = (Button) findViewById(R.id.btn_confirm_no);
			cancelButton.setOnClickListener(cancelListener);
			
			((TextView)findViewById(R.id.tv_title)).setText("验证原密码");
			((TextView)findViewById(R.id.tv_content)).setText("为保障您的数据安全，修改密码前请填写原密码");
			
			accountInput = (EditText)findViewById(R.id.et_account);
		} else if (mode.equals("edit_phone")) {
			setContentView(R.layout.dlg_password);
			
			confirmButton = (Button) findViewById(R.id.btn_confirm_ok);
			confirmButton.setOnClickListener(okListener);
			cancelButton = (Button) findViewById(R.id.btn_confirm_no);
			cancelButton.setOnClickListener(cancelListener);
			
			((TextView)findViewById(R.id.tv_title)).setText(context.getResources().getString(R.string.title_edit_phone));
			((TextView)findViewById(R.id.tv_content)).setText(context.getResources().getString(R.string.label_edit_phone));
			
			accountInput = (EditText)findViewById(R.id.et_account);
			// The phone input type brings up a phone-number keypad for the number being edited.
			accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
			accountInput.setText(initialText);
		} else if (mode.equals("edit_email")) {
			setContentView(R.layout.dlg_password);
			
			confirmButton = (Button) findViewById(R.id.btn_confirm_ok);
			confirmButton.setOnClickListener(okListener);
			cancelButton = (Button) findViewById(R.id.btn_confirm_no);
			cancelButton.setOnClickListener(cancelListener);
			
			((TextView)findViewById(R.id.tv_title)).setText(context.getResources().getString(R.string.title_edit_email));
			((TextView)findViewById(R.id.tv_content)).setText(context.getResources().getString(R.string.label_edit_email));
			
			accountInput = (EditText)findViewById(R.id.et_account);
			accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
			accountInput.setText(initialText);
		} else if (mode.equals("binding_confirm")) {	// 帐号绑定确认
			setContentView(R.layout.dlg_password);
			
			confirmButton = (Button) findViewById(R.id.btn_confirm_ok);
			confirmButton.setOnClickListener(okListener);
			cancelButton = (Button) findViewById(R.id.btn_confirm_no);
			cancelButton.setOnClickListener(cancelListener);
			
			((TextView)findViewById(R.id.tv_title)).setText(context.getResources().getString(R.string.title_binding_cancel));
			((TextView)findViewById(R.id.tv_content)).setText(context.getResources().getString(R.string.label_binding_confirm));
			
			accountInput = (EditText)findViewById(R.id.et_account);
			// This mode only asks yes or no, so the shared layout's text field is hidden, though
			// accountInput still points at it.
			accountInput.setVisibility(View.GONE);
		} else if (mode.equals("card_charge")) {
			setContentView(R.layout.dlg_password);
			
			confirmButton = (Button) findViewById(R.id.btn_confirm_ok);
			confirmButton.setOnClickListener(okListener);
			cancelButton = (Button) findViewById(R.id.btn_confirm_no);
			cancelButton.setOnClickListener(cancelListener);
			
			((TextView)findViewById(R.id.tv_title)).setText("充值卡密");
			((TextView)findViewById(R.id.tv_content)).setText("请输入嗨车主软件网充值卡密！");
			
			accountInput = (EditText)findViewById(R.id.et_account);
		}
		else if (mode.equals("car_bind")) {
			// Uses the two-field login layout; its inputs go into bindAccountInput and
			// bindPasswordInput, not accountInput.
			setContentView(R.layout.dlg_login);
			
			confirmButton = (Button) findViewById(R.id.btn_confirm_ok);
			confirmButton.setOnClickListener(okListener);
			cancelButton = (Button) findViewById(R.id.btn_confirm_no);
			cancelButton.setOnClickListener(cancelListener);
			
			((TextView)findViewById(R.id.tv_title)).setText("国汇号登录");
			
			bindAccountInput = (EditText)findViewById(R.id.et_account);
			bindAccountInput.setHint("国汇号");
			bindPasswordInput = (EditText)findViewById(R.id.et_password);
			bindPasswordInput.setHint("密码");
		} 
		 else if (mode.equals("back_chang")) {
			setContentView(R.layout.msgbox_option);
			
			Button option1Button = (Button) findViewById(R.id.btn_option1);
			option1Button.setOnClickListener(option1Listener);
			Button option2Button = (Button) findViewById(R.id.btn_option2);
			option2Button.setOnClickListener(option2Listener);
			Button option3Button = (Button) findViewById(R.id.btn_option3);
			option3Button.setOnClickListener(option3Listener);
			// This is a local variable, so the cancelButton and confirmButton fields stay null in
			// this mode; btn_option4 takes the cancel listener.
			Button cancelButton = (Button) findViewById(R.id.btn_option4);
			cancelButton.setOnClickListener(cancelListener);
		}
	}
}
