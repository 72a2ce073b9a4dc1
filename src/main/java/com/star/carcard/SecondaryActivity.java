/*
 * Displays the activity_secondary layout and has no further behavior of its own.
 */
package com.star.carcard;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class SecondaryActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondary);
	}

}
