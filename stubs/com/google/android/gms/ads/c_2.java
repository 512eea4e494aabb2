// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

// The same request as AdRequest under its short name.
public class c_2 extends AdRequest {

	public static class a extends AdRequest.Builder {

		@Override
		public c_2 a() {
			return new c_2();
		}
	}
}
