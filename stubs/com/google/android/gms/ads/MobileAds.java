// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	// Nothing to set up without a network.
	public static void initialize(Context context) {
	}
}
