/*
 * Counts calls to showAd in a persisted preference and, once the stored count exceeds five, resets
 * it and requests an interstitial ad that is shown as soon as it loads. The count is held both in
 * a static field and in the default shared preferences under one key. Each call reads the stored
 * value, updates it, then writes it back. The popup service is notified just before the ad is
 * shown.
 */
package com.elralix.readgujaratimini.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elralix.readgujaratimini.ClipboardPopupService;
import com.elralix.readgujaratimini.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAds {
    public static InterstitialAd interstitialAd;
    public static int showCount;

    // Loads and shows an interstitial once the persisted call counter passes 5, otherwise increments it
    public static void showAd(Context mContext, final ClipboardPopupService popupService) {

        // The stored value overwrites the static field on every call, so the preference and not
        // the field decides when an ad is due.
        showCount = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).getInt("Int", 0);

        // Worked: starting from 0, calls one to six raise the stored count to 6, and the seventh
        // call sees 6 > 5, resets to 0 and requests an ad.
        if (showCount > 5) {
            showCount = 0;
            interstitialAd = new InterstitialAd(mContext);
            interstitialAd.setAdUnitId(mContext.getResources().getString(R.string.ad_interstitial_id));
            interstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice(mContext.getString(R.string.testdevice))
                    .build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The popup service is notified inside this callback, just before
                    // interstitialAd.show() runs.
                    popupService.beforeInterstitialShow();
                    interstitialAd.show();
                }
            });

        } else {
            showCount++;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext()).edit();
        editor.putInt("Int", showCount);
        // commit writes synchronously, so the next call reads the updated count.
        editor.commit();
    }
}
