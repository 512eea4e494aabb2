/*
 * Starts ClipboardPopupService for every broadcast it receives, whatever the intent's action. The
 * service's onStartCommand then registers its clipboard listener again.
 */
package com.elralix.readgujaratimini;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
*This receiver starts the clipboard popup service
 */

public class StartServiceReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context,Intent intent){
        context.startService(new Intent(context,ClipboardPopupService.class));
	}
}
