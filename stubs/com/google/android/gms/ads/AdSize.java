// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
