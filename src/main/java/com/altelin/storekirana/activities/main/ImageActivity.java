/*
 * Shows one image full screen with no title bar, loading it through ImageLoader into the layout's
 * ImageView from the "url" intent extra.
 */
package com.altelin.storekirana.activities.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.altelin.storekirana.activities.R;
import com.altelin.storekirana.activities.imageloader.ImageLoader;

import java.net.URL;

public class ImageActivity extends Activity {

	Bitmap bitmap = null;
	URL imageUrl = null;
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_image);
		url = getIntent().getStringExtra("url");
		new ImageLoader(this).displayImage(url, (ImageView) findViewById(R.id.imgFull_image_ImageView));
	}
}
