// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		// Marks a test device; the stand-in serves only test ads anyway.
		public Builder addTestDevice(String testDevice) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
