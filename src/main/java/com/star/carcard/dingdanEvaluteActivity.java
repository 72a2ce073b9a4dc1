/*
 * Collects two ratings for one order and submits them. Each RatingBar gets a change listener built
 * with this activity, and the submit tap reads the attitudeScore and qualityScore strings. When
 * both are set, they go out with orderIdx as evalValue1 and evalValue2 through ApiRequest with
 * request code 290, and replies go to DingdanEvaluteHandler. The attitude score is checked first,
 * so if both are missing only the attitude toast appears.
 */
package com.star.carcard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class dingdanEvaluteActivity extends MyBaseActivity implements View.OnClickListener {
	RatingBar attitudeBar, qualityBar;
	/**
	 * Scores are kept as strings. Submission rejects "" (never set) and "0.0", the string form of
	 * a zero rating.
	 */
	String attitudeScore = "", qualityScore = "";
	String orderIdx = "";
	public Handler responseHandler = new DingdanEvaluteHandler(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dingdan_evalute);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The intent must carry orderIdx, because toString is called on the extra directly.
		this.orderIdx = getIntent().getStringExtra("orderIdx").toString();

		this.attitudeBar = ((RatingBar) findViewById(R.id.ratingbar1));
		this.attitudeBar
				.setOnRatingBarChangeListener(new DingdanRatingListenerFirst(this));

		this.qualityBar = ((RatingBar) findViewById(R.id.ratingbar2));
		this.qualityBar
				.setOnRatingBarChangeListener(new DingdanRatingListenerSecond(
						this));

		((RelativeLayout) findViewById(R.id.r_ok)).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r_ok:
			if ((!this.attitudeScore.equals("0.0"))
					&& (!this.attitudeScore.equals(""))) {
				if ((!this.qualityScore.equals("0.0"))
						&& (!this.qualityScore.equals(""))) {
					ApiRequest apiRequest = new ApiRequest();
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("orderIdx", this.orderIdx);
					params.put("evalValue1", this.attitudeScore);
					params.put("evalValue2", this.qualityScore);
					apiRequest.request(this.mContext, 290, params,
							this.responseHandler);
				} else {
					Toast.makeText(this.mContext, "请选择服务质量！",
							Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(this.mContext, "请选择服务态度！", Toast.LENGTH_SHORT)
						.show();

			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Action 0 is KeyEvent.ACTION_DOWN and key code 4 is KEYCODE_BACK. Back finishes the
		// screen and returns false, so the event is not passed to the superclass.
		if (event.getAction() == 0) {
			switch (keyCode) {
			case 4:
				finish();
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
