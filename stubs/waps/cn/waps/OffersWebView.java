/*
 * Stand-in of the ad SDK's offer wall (cn.waps.OffersWebView), an ad service that can't be had
 * here. It is a plain empty Activity so that view.MyAdView compiles and opens; it shows no offers.
 */
package cn.waps;

import android.app.Activity;
import android.os.Bundle;

public class OffersWebView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
