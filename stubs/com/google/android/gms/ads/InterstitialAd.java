// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;

// The interstitial ad: loads like a banner that is never placed on screen.
public class InterstitialAd {

	private final AdView ad;

	public InterstitialAd(Context context) {
		ad = new AdView(context);
	}

	public void setAdUnitId(String adUnitId) {
		ad.setAdUnitId(adUnitId);
	}

	public void loadAd(AdRequest request) {
		ad.loadAd(request);
	}

	public void setAdListener(AdListener listener) {
		ad.setAdListener(listener);
	}

	// There is nothing to draw.
	public void show() {
	}
}
