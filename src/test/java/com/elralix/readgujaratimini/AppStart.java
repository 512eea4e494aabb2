/*
 * Boots the app under Robolectric as a launcher would. It starts the local translation server,
 * builds the launcher activity whose class name ends with the requested simple name, then builds
 * and starts every service queued so far. Order matters: services can only be built after the
 * activity has asked for them, and their windows exist only after the second idle. Last, it prints
 * the visible texts of the activity, of any other window added, and of the latest toast.
 */
package com.elralix.readgujaratimini;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import translation.TranslationServer;

/**
 * The start, not a test: does the host's part of starting the app under Robolectric and prints
 * what the screen shows. mvn test -Dtest=AppStart [-Dactivity=SettingsActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before any activity, so a service can reach the server as soon as it runs; the
        // trust store comes from the system property as given.
        TranslationServer.start(System.getProperty("javax.net.ssl.trustStore"), "standin");
        Application app = RuntimeEnvironment.getApplication();
        // The -Dactivity value is matched against the class name after a dot, so
        // "SettingsActivity" matches com.elralix.readgujaratimini.SettingsActivity.
        String wanted = System.getProperty("activity", "MainActivity");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Activity activity = null;
        // Only activities of this package with a launcher filter are candidates; if several match,
        // each is built and the last one is kept.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.endsWith("." + wanted)) {
                Intent intent = new Intent(launcher).setClassName(app, info.activityInfo.name);
                activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                        .create().start().resume().visible().get();
            }
        }
        if (activity == null) {
            throw new IllegalArgumentException("No launcher activity " + wanted);
        }
        // Drains posted main-thread work, so whatever the activity queued during startup has run
        // before the started services are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records startService calls instead of running them; each recorded intent is
        // built and given onStartCommand with flags 0 and startId 1, and the queue is read until
        // empty, so a service started by another is picked up too.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
            System.out.println("Service started: " + service.getComponent().getShortClassName());
        }
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Screen of " + wanted + ":");
        print(activity.getWindow().getDecorView());
        // The shadow window manager keeps every view added through addView, so any view other than
        // the activity's decor was added by other code, such as a service.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window != activity.getWindow().getDecorView()) {
                System.out.println("Window added by a service:");
                print(window);
            }
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Walks depth first and skips a hidden view together with its whole subtree; only TextViews
     * with non-empty text are printed, buttons included, since they extend TextView.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
