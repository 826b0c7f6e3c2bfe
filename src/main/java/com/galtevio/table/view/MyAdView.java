/*
 * Subclasses OffersWebView; onCreate adds nothing beyond calling the parent.
 */
package com.galtevio.table.view;

import android.os.Bundle;

import cn.waps.OffersWebView;


public class MyAdView extends OffersWebView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
}
