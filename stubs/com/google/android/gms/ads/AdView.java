// Stand-in for the ad service's SDK: a banner view that stays empty, as no ad service is reachable.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
	}

	/**
	 * Fetches nothing and never calls the listener, unlike the SDK.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
