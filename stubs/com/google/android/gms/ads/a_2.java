// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

// The interstitial's listener: the same thing as AdListener under its short name.
public class a_2 extends AdListener {
}
