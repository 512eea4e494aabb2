// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;

// The interstitial ad: loads like a banner that is never placed on screen.
public class g {

	private final AdView ad;

	public g(Context context) {
		ad = new AdView(context);
	}

	public void a(String adUnitId) {
		ad.setAdUnitId(adUnitId);
	}

	public void a(AdRequest request) {
		ad.loadAd(request);
	}

	public void a(AdListener listener) {
		ad.setAdListener(listener);
	}

	// show: there is nothing to draw.
	public void a() {
	}
}
