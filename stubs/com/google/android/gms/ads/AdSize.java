// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

public class AdSize {

	// The banner size.
	public static final AdSize a = new AdSize();
}
