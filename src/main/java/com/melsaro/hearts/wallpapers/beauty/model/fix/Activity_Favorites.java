package com.melsaro.hearts.wallpapers.beauty.model.fix;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Hosts Fragment_Favorites under a title that the fragment sets.
 */
public class Activity_Favorites extends FragmentActivity implements Fragment_Favorites.MyActivity {

	TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which otherwise throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallery_host);

		titleText = (TextView) findViewById(R.id.host_title);
		getSupportFragmentManager().beginTransaction().add(R.id.content, new Fragment_Favorites()).commit();
	}

	/**
	 * Called by Fragment_Favorites; titleText is looked up in onCreate before the fragment is
	 * added.
	 */
	@Override
	public void changeTitle(String aString) {
		titleText.setText(aString);
	}
}
