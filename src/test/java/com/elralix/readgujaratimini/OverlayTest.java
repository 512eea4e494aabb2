/*
 * Exercises TranslateService and its FloatingTranslateView overlay against a local translation
 * server and an added gravity sensor. Each test first turns the service on through the settings
 * preference, then finds the overlay as the last added window and as the last registered sensor
 * listener. Clipboard changes drive translation. Touch events on the handle drive tap, drag and
 * pinch. Gravity events with a z value drive calibration and scrolling.
 */
package com.elralix.readgujaratimini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import translation.TranslationServer;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    private Application app;
    private ClipboardManager clipboard;
    private SensorManager sensors;
    private Sensor gravity;
    /**
     * Kept so a test can reach the running service or destroy it.
     */
    private ServiceController<TranslateService> service;

    // The user turns the service on in the settings; Android then starts the service it asked for.
    @Before
    public void switchTheServiceOn() throws Exception {
        TranslationServer.start(System.getProperty("javax.net.ssl.trustStore"), "standin");
        app = RuntimeEnvironment.getApplication();
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The overlay listens for sensor events, and tilt() sends them through this same gravity
        // sensor object.
        gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).addSensor(gravity);
        // Static settings fields can keep values from an earlier test, so each test starts from
        // service off and English.
        TranslatorSettingsFragment.serviceStarted = false;
        TranslatorSettingsFragment.languageName = "English";
        // With the permission present, the settings screen enables the service switch;
        // SettingsTest shows it disabled otherwise.
        ShadowSettings.setCanDrawOverlays(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((TranslatorSettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("service_running").getSharedPreferences().edit().putBoolean("service_running", true).commit();
        // Writing true under "service_running" through the fragment's own preferences makes the
        // fragment request TranslateService; that recorded intent is built here and given
        // onStartCommand with startId 1.
        service = Robolectric.buildService(TranslateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View window() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Returns the last added view, or null when there is none.
        return windows.getViews().isEmpty() ? null : windows.getViews().get(windows.getViews().size() - 1);
    }

    private FloatingTranslateView overlay() {
        // The overlay view is itself the sensor listener, so the last registered listener is the
        // current overlay; the cast fails if anything else registered after it.
        return (FloatingTranslateView) shadowOf(sensors).getListeners().get(shadowOf(sensors).getListeners().size() - 1);
    }

    /**
     * The translation arrives asynchronously, so this polls up to 200 times at 50 ms (about 10 s),
     * draining the main looper each time, and then returns what is shown even if it never changed;
     * copying text whose result equals the current text waits the full time.
     */
    private String shownAfterCopying(String text) throws InterruptedException {
        TextView shown = window().findViewById(R.id.textView);
        String before = shown.getText().toString();
        clipboard.setText(text);
        for (int i = 0; i < 200 && shown.getText().toString().equals(before); i++) {
            Thread.sleep(50);
            idle();
        }
        return shown.getText().toString();
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, which makes a single-pointer event at (x, y) in
        // the view's coordinates with metaState 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tilt(float z) {
        // Only z of the gravity vector is set; calibration and scrolling read it, as the
        // thresholds below show.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gravity).setValues(new float[]{0, 0, z}).build());
    }

    @Test
    public void runsInTheForegroundShowsTheOverlayAndReopensItAfterClose() {
        // The foreground notification must carry the not_title and not_text strings and the
        // translate icon, and its tap must open SettingsActivity.
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.not_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.not_text), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.translate, notification.getSmallIcon().getResId());
        assertEquals(SettingsActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        View first = window();
        FloatingTranslateView closed = overlay();
        // Closing detaches the window and unregisters the overlay from the sensor; a new clip then
        // brings up a fresh window, not the old one.
        first.findViewById(R.id.btnClose).performClick();
        idle();
        assertFalse(first.isAttachedToWindow());
        assertFalse(shadowOf(sensors).getListeners().contains(closed));
        clipboard.setText("hello");
        idle();
        View second = window();
        assertNotEquals(first, second);
        assertTrue(second.isAttachedToWindow());

        // A 640dp-wide landscape configuration passed to onConfigurationChanged sets the static
        // TranslateService.screenWidth to 640.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        Configuration landscape = app.getResources().getConfiguration();
        service.get().onConfigurationChanged(landscape);
        assertEquals(640, TranslateService.screenWidth);

        // After destroy the overlay is gone and a new clip adds none.
        service.destroy();
        idle();
        assertFalse(second.isAttachedToWindow());
        clipboard.setText("after stop");
        idle();
        // The last window left is no overlay (the settings activity's decor is still there), so
        // the check is that it holds no R.id.textView.
        assertNull(window().findViewById(R.id.textView));
    }

    @Test
    public void translatesEachNewClipIntoTheChosenLanguage() throws Exception {
        // Each copy is translated into the languageName current at the time of the copy; an
        // unknown name such as "Klingon" shows "Translation failed" and throws nothing.
        assertEquals("hello friend", shownAfterCopying("નમસ્તે મિત્ર"));
        TranslatorSettingsFragment.languageName = "Gujarati";
        assertEquals("પાણી and ઘર", shownAfterCopying("water and house"));
        TranslatorSettingsFragment.languageName = "Klingon";
        assertEquals("Translation failed", shownAfterCopying("water"));
    }

    @Test
    public void handleTapTogglesTheButtonsAndDoubleTapTheAdAndText() {
        View window = window();
        View handle = window.findViewById(R.id.btnM);
        // A down and an up at the same point make a tap: the first shows the button row btnCont
        // and hides copyCont, and a second sets adVisible and hides simpleCnt.
        touch(handle, MotionEvent.ACTION_DOWN, 5, 5);
        touch(handle, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, window.findViewById(R.id.btnCont).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.copyCont).getVisibility());
        touch(handle, MotionEvent.ACTION_DOWN, 5, 5);
        touch(handle, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(overlay().adVisible);
        assertEquals(View.GONE, window.findViewById(R.id.simpleCnt).getVisibility());
    }

    @Test
    public void dragMovesTheOverlayInsideTheScreenAndIsNoTap() {
        View window = window();
        View handle = window.findViewById(R.id.btnM);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        int startY = params.y;
        // The window moves by the finger's delta: x starts at 0 here, so a down at (100,300) and a
        // move to (150,320) give x 50 and y startY + 20; moving to (-500,-900) would go negative
        // and is clamped to 0,0.
        touch(handle, MotionEvent.ACTION_DOWN, 100, 300);
        touch(handle, MotionEvent.ACTION_MOVE, 150, 320);
        assertEquals(50, params.x);
        assertEquals(startY + 20, params.y);
        touch(handle, MotionEvent.ACTION_MOVE, -500, -900);
        assertEquals(0, params.x);
        assertEquals(0, params.y);
        // An up after a move is no tap: btnCont stays GONE.
        touch(handle, MotionEvent.ACTION_UP, -500, -900);
        assertEquals(View.GONE, window.findViewById(R.id.btnCont).getVisibility());
    }

    private static MotionEvent twoFingers(int action, float apart) {
        // Pointer 0 sits at (0,0) and pointer 1 (id 1) at (apart,0), so the finger distance equals
        // apart; the remaining arguments are metaState, buttonState, x and y precision 1,
        // deviceId, edgeFlags, source and flags, all 0.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[1].x = apart;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void pinch(View view, float from, float to) {
        // ACTION_POINTER_DOWN with pointer index 1 in the index bits lands the second finger at
        // distance from; the move then changes it to "to", so 100 to 400 spreads and 400 to 100
        // pinches.
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
        view.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, to));
    }

    @Test
    public void spreadingTwoFingersEnlargesTheTextAndPinchingShrinksIt() {
        View handle = window().findViewById(R.id.btnM);
        TextView text = window().findViewById(R.id.textView);
        float size = text.getTextSize();
        pinch(handle, 100, 400);
        float spread = text.getTextSize();
        assertTrue(spread > size);
        pinch(handle, 400, 100);
        assertTrue(text.getTextSize() < spread);
    }

    @Test
    public void menuOpensSettingsLongPressCalibratesAndCopyTakesTheTranslation() throws Exception {
        View window = window();
        FloatingTranslateView overlay = overlay();
        window.findViewById(R.id.btnMenu).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A long press on copyCont calibrates on the current z, with a band of 80% to 120% of it:
        // z 8 gives 6.4 and 9.6.
        tilt(8f);
        window.findViewById(R.id.copyCont).performLongClick();
        assertEquals("Gyroscope is calibrated", ShadowToast.getTextOfLatestToast());
        assertEquals(6.4f, overlay.lowerThreshold, 0.001f);
        assertEquals(9.6f, overlay.upperThreshold, 0.001f);
        tilt(5f);
        // A long press on the menu button calibrates too: z 5 gives a lower bound of 4.
        window.findViewById(R.id.btnMenu).performLongClick();
        assertEquals(4f, overlay.lowerThreshold, 0.001f);

        assertEquals("hello", shownAfterCopying("નમસ્તે"));
        // btnCopy puts the shown translation, not the copied source, on the clipboard.
        window.findViewById(R.id.btnCopy).performClick();
        assertEquals("hello", clipboard.getText().toString());
        assertEquals("Translation copied", ShadowToast.getTextOfLatestToast());
    }

    // The scroll is animated: let its time pass, then take the step a drawn frame would.
    private int scrolledAfterTilt(ScrollView scroll, float z) {
        tilt(z);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        scroll.computeScroll();
        return scroll.getScrollY();
    }

    @Test
    public void tiltAboveTheBandScrollsUpBelowItDownAndInsideItNot() {
        // 200 repeats of "line\n" make the text tall enough to scroll, and starting at 100 leaves
        // room in both directions.
        ScrollView scroll = window().findViewById(R.id.copyCont);
        ((TextView) window().findViewById(R.id.textView)).setText(new String(new char[200]).replace("\0", "line\n"));
        idle();
        scroll.scrollTo(0, 100);
        FloatingTranslateView overlay = overlay();
        // The overlay still takes sensor events after the pause and resume, which the tilts below
        // rely on.
        overlay.onPause();
        overlay.onResume();
        // With the default band, z 6 is inside it and nothing moves, z 3 is below it and scrolls
        // down 10 to 110, and z 9 is above it and scrolls up 10 back to 100.
        assertEquals(100, scrolledAfterTilt(scroll, 6f));
        assertEquals(110, scrolledAfterTilt(scroll, 3f));
        assertEquals(100, scrolledAfterTilt(scroll, 9f));
    }
}
