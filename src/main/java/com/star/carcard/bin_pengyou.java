/*
 * Activity on the bin layout whose t_call click checks the shared member record and, if no one is
 * signed in, offers a login through a confirm dialog.
 */
package com.star.carcard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class bin_pengyou extends MyBaseActivity implements View.OnClickListener {

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting the window feature has to happen before setContentView, which is why it sits
		// between super.onCreate and the layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bin);

		((TextView) findViewById(R.id.t_call)).setOnClickListener(this);

		((TextView) findViewById(R.id.tvTitle)).setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.t_call:
			// Being signed in means a non-null member with a non-empty index; in that case the tap
			// falls through with no action.
			if (this.myglobal.member == null || this.myglobal.member.getMemberIdx() == null
					|| this.myglobal.member.getMemberIdx().length() < 1) {

				AppUtils.showConfirmDialog(
						mContext,
						"提示",
						"您还没有登录。",
						"立即登录",
						"稍后再说",
						// listener
						new BinPengyouLoginListener(this),
						// listener
						new BinPengyouCancelListener(this));

			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Returning false here keeps a back-key press from reaching super.onKeyDown, so
				// the base activity's back handling is bypassed.
				return false;

			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
