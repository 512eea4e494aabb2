// Stand-in for the ad SDK, which is not served: it loads nothing over the network and draws nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class d_2 {

	public static final d_2 a = new d_2();

	// Nothing to set up without a network.
	public void b(Context context) {
	}
}
