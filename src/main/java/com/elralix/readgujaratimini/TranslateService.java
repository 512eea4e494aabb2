/*
 * Runs a foreground service that shows a FloatingTranslateView overlay and keeps a notification
 * that opens SettingsActivity. onStartCommand registers a clipboard listener, shows the overlay at
 * once and calls startForeground. The listener shows the overlay again on a text clip while the
 * shared static TranslatorSettingsFragment.serviceStarted is false, then sets that flag.
 * stopOverlay tears the overlay down only when the flag is set, and clears it, so the flag governs
 * both starting and stopping.
 */
package com.elralix.readgujaratimini;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.view.Display;
import android.view.WindowManager;

public class TranslateService extends Service {

    private FloatingTranslateView overlay;

    private ClipboardManager.OnPrimaryClipChangedListener clipListener;

    /**
     * Both start at 1500 until startOverlay or onConfigurationChanged reads the display size.
     */
    public static int screenWidth = 1500, screenHeight = 1500;

    //Notification
    private Notification buildNotification(PendingIntent pi){
        Notification.Builder builder = new Notification.Builder(this);
        return builder.setContentTitle(getText(R.string.not_title))
                .setContentText(getText(R.string.not_text))
                .setSmallIcon(R.drawable.translate)
                .setContentIntent(pi)
                .build();
    }

    private void startOverlay(){
        //Read the display size and show the overlay

        Display disp = ((WindowManager)(this.getApplicationContext().
                getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();

        TranslateService.screenWidth = disp.getWidth();
        TranslateService.screenHeight = disp.getHeight();

        // Each call creates a new view and overwrites the field, so a view created earlier is no
        // longer referenced from here.
        this.overlay = new FloatingTranslateView(this);
        this.overlay.onResume();
    }

    private void stopOverlay(){
        if(TranslatorSettingsFragment.serviceStarted) {
            this.overlay.onPause();
            this.overlay.onDestroy();
            this.overlay = null;
            TranslatorSettingsFragment.serviceStarted = false;
        }
    }

    private PendingIntent settingsPendingIntent() {
        Intent intent = new Intent(this, SettingsActivity.class);
        // With request code 0 and no flags, repeated calls for the same intent return a matching
        // existing PendingIntent.
        return PendingIntent.getActivity(this, 0, intent, 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        //change layout parameters when orientation changes
        super.onConfigurationChanged(newConfig);
        // The size is read again and the overlay is resumed so it can use the new width and
        // height.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            Display disp = ((WindowManager)(this.getApplicationContext().
                  getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
            TranslateService.screenWidth = disp.getWidth();
            TranslateService.screenHeight = disp.getHeight();

            this.overlay.onResume();

        }

    }

    @Override
    public void onDestroy(){
        //Destroy all

        ((ClipboardManager)getApplicationContext().getSystemService(CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipListener);
        // The listener goes first, so no clip change can start the overlay while it is being torn
        // down.
        stopOverlay();

        //Stop foreground if running earlier
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final ClipboardManager clipboardManager = (ClipboardManager)getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
        // Each start command replaces the listener of the one before; onDestroy removes it.
        clipboardManager.removePrimaryClipChangedListener(clipListener);
        clipboardManager.addPrimaryClipChangedListener(clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                //show overlay
                if(clipboardManager.hasText() && !TranslatorSettingsFragment.serviceStarted){
                    startOverlay();
                    TranslatorSettingsFragment.serviceStarted = true;
                }

            }
        });

        // The overlay is shown immediately, whether or not the clipboard holds text.
        startOverlay();



        PendingIntent pi = settingsPendingIntent();
        Notification n = buildNotification(pi);
        // Going foreground with this notification keeps it posted while the service runs;
        // stopForeground(true) in onDestroy removes it.
        startForeground(999, n);



        // START_STICKY asks the system to restart the service after it is killed, possibly with a
        // null intent, which this method does not read.
        return START_STICKY;
    }

}
