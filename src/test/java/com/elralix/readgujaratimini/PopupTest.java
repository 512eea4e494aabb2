/*
 * Tests ClipboardPopupService, started as MainActivity starts it, which watches the primary clip
 * and shows a popup window for text with a Gujarati letter near its start. Each test copies text,
 * then works with service.popupView and its close, save, share and drag parts. Other tests cover
 * the popup counter kept in default preferences and the boot broadcast that starts the service.
 */
package com.elralix.readgujaratimini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elralix.readgujaratimini.ads.InterstitialAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    private Application app;
    private ClipboardPopupService service;

    @Before
    public void startLikeTheApp() {
        // Robolectric's stand-in animation can't run on a window's root view, which the popup animates.
        ShadowView.setUseRealViewAnimations(true);
        app = RuntimeEnvironment.getApplication();
        // Clears the static ad from any earlier test; the counter test expects it to stay null
        // before the popup that resets the count.
        InterstitialAds.interstitialAd = null;
        // Launching MainActivity is what requests ClipboardPopupService, and that recorded intent
        // builds the service every test uses.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(ClipboardPopupService.class, started).create().startCommand(0, 1).get();
    }

    private void copy(String text) {
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean popupShown() {
        // Shown means the view exists and is attached, so a popup view that was removed counts as
        // not shown.
        return service.popupView != null && service.popupView.isAttachedToWindow();
    }

    private static String repeat(int count) {
        // Gives count letters 'a', so repeat(3) is "aaa".
        return new String(new char[count]).replace('\0', 'a');
    }

    @Test
    public void gujaratiClipShowsThePopupWithItsBannerAndCloseHidesIt() {
        copy("નમસ્તે મિત્ર");
        assertTrue(popupShown());
        assertEquals("નમસ્તે મિત્ર", ((TextView) service.popupView.findViewById(R.id.copyText)).getText().toString());
        assertEquals(View.VISIBLE, service.popupView.findViewById(R.id.adLayout).getVisibility());
        service.popupView.findViewById(R.id.closeLayout).performClick();
        assertFalse(popupShown());
        // After onDestroy, a Gujarati clip shows no popup.
        service.onDestroy();
        copy("ઘર");
        assertFalse(popupShown());
    }

    @Test
    public void onlyAGujaratiLetterInTheFirst51CharactersShowsThePopup() {
        copy("hello friend");
        assertFalse(popupShown());
        // Only the first 51 characters are searched: 51 letters 'a' put ન at index 51, out of
        // reach, while 50 put it at index 50, inside.
        copy(repeat(51) + "ન");
        assertFalse(popupShown());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip();
        // Clearing the clip shows no popup.
        assertFalse(popupShown());
        copy(repeat(50) + "ન");
        assertTrue(popupShown());
    }

    @Test
    public void saveStoresTheTextAndOpensTheListShowingIt() {
        copy("પાણી");
        MainActivity.database = null; // a new process, as when the service starts at boot
        // Save stores the text, toasts and opens MainActivity; that activity, built from the
        // opened intent, shows the text in its first row even though the static database was null
        // when saving.
        service.popupView.findViewById(R.id.saveLayout).performClick();
        assertEquals("Message Saved", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity list = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = ((android.widget.ListView) list.findViewById(R.id.listview)).getChildAt(0);
        assertEquals("પાણી", ((TextView) row.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void shareSendsTheTextWithTheStoreLink() {
        copy("ઘર");
        service.popupView.findViewById(R.id.shareLayout).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the clip, a blank line, then the share line with the store page; the
        // popup is hidden once the chooser starts.
        assertEquals("ઘર\n\nShare https://play.google.com/store/apps/details?id=com.elralix.readgujaratimini",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(popupShown());
    }

    @Test
    public void everySeventhPopupShowsTheInterstitialAndRestartsTheCount() {
        // "Int" counts popups: from 5, the next popup raises it to 6 and loads no ad; the one
        // after resets it to 0 and sets suppressed, which hidePopup clears.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("Int", 5).commit();
        copy("ઘર");
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app).getInt("Int", 0));
        assertNull(InterstitialAds.interstitialAd);
        service.hidePopup();
        copy("શાળા");
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("Int", -1));
        assertTrue(service.suppressed);
        service.hidePopup();
        assertFalse(service.suppressed);
    }

    @Test
    public void dragMovesThePopupUnderTheFinger() {
        copy("મિત્ર");
        // The first child of the popup root follows the finger through its margins: a down at
        // (100,100) and a move to (130,160) give leftMargin 30 and topMargin 60, since both start
        // at 0 here.
        View drag = ((RelativeLayout) service.popupView).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        drag.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 130, 160, 0));
        RelativeLayout.LayoutParams moved = (RelativeLayout.LayoutParams) drag.getLayoutParams();
        assertEquals(30, moved.leftMargin);
        assertEquals(60, moved.topMargin);
    }

    @Test
    public void bootStartsThePopupService() {
        // Clears the starts recorded in setup, so the next started service can only come from the
        // boot receiver.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ClipboardPopupService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
