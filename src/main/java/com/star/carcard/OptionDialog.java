/*
 * Shows a dimmed dialog of four buttons, each wired to a listener passed to the constructor. Mode
 * back_chang uses the msgbox_option layout and group_sel uses msgbox_sel. The constructor only
 * stores the mode and listeners, and onCreate applies them when the dialog is first shown. Any
 * other mode leaves the dialog without content.
 */
package com.star.carcard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

public class OptionDialog extends Dialog {
	String mode;
	private View.OnClickListener option1Listener;
	private View.OnClickListener option2Listener;
	private View.OnClickListener option3Listener;
	private View.OnClickListener option4Listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();    
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;     
        lp.dimAmount = 0.5f;
        this.getWindow().setAttributes(lp);
		
		// These are two separate if checks, but the modes differ, so at most one layout is set.
		if (mode.equals("back_chang")) {
			setContentView(R.layout.msgbox_option);
			
			Button option1Button = (Button) findViewById(R.id.btn_option1);
			option1Button.setOnClickListener(option1Listener);
			Button option2Button = (Button) findViewById(R.id.btn_option2);
			option2Button.setOnClickListener(option2Listener);
			Button option3Button = (Button) findViewById(R.id.btn_option3);
			option3Button.setOnClickListener(option3Listener);
			Button cancelButton = (Button) findViewById(R.id.btn_option4);
			cancelButton.setOnClickListener(option4Listener);
		}
		if (mode.equals("group_sel")) {
			setContentView(R.layout.msgbox_sel);
			
			Button option1Button = (Button) findViewById(R.id.btn_option1);
			option1Button.setOnClickListener(option1Listener);
			Button option2Button = (Button) findViewById(R.id.btn_option2);
			option2Button.setOnClickListener(option2Listener);
			Button option3Button = (Button) findViewById(R.id.btn_option3);
			option3Button.setOnClickListener(option3Listener);
			Button cancelButton = (Button) findViewById(R.id.btn_option4);
			// The fourth listener goes on btn_option4 in both layouts.
			cancelButton.setOnClickListener(option4Listener);
			
		}
	}

	public OptionDialog(Context context, int theme, String mode, View.OnClickListener option1Listener,
			View.OnClickListener option2Listener, View.OnClickListener option3Listener, View.OnClickListener option4Listener) {
		// mode must be non-null, because onCreate calls equals on it.
		super(context, theme);
		this.mode = mode;
		this.option1Listener = option1Listener;
		this.option2Listener = option2Listener;
		this.option3Listener = option3Listener;
		this.option4Listener = option4Listener;
	}
}
