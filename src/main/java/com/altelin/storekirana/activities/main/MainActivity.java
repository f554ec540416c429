/*
 * Shows the activity_main layout with no title bar; the two JSON fields are only declared here.
 */
package com.altelin.storekirana.activities.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.altelin.storekirana.activities.R;

import org.json.JSONObject;

public class MainActivity extends Activity {

	JSONObject primaryJson = null;
	JSONObject secondaryJson = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
	}

}
