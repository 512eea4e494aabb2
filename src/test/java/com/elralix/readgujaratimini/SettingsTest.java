/*
 * Tests TranslatorSettingsFragment inside SettingsActivity: the overlay permission flow, the
 * language list whose values pack a name and a locale code, the switch that starts and stops
 * TranslateService, and the share and rate entries. The fragment's language and service fields are
 * static and can keep values from an earlier test, so they are reset before each one.
 */
package com.elralix.readgujaratimini;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Application app;
    private SettingsActivity activity;
    private TranslatorSettingsFragment settings;

    @Before
    public void resetLanguage() {
        app = RuntimeEnvironment.getApplication();
        TranslatorSettingsFragment.serviceStarted = false;
        TranslatorSettingsFragment.languageName = "English";
        // "en_US" is the starting code, which a language without a locale keeps.
        TranslatorSettingsFragment.languageCode = "en_US";
    }

    private void launch(boolean overlayPermission) {
        ShadowSettings.setCanDrawOverlays(overlayPermission);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings = (TranslatorSettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(String key) {
        ListView list = activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Preferences are rows of the activity's ListView; clicking the row that holds the
            // same Preference object is the path a user's tap takes to the fragment.
            if (list.getItemAtPosition(i) == settings.findPreference(key)) {
                shadowOf(list).performItemClick(i);
            }
        }
    }

    @Test
    public void withoutOverlayPermissionItAsksForItAndKeepsTheSwitchOffUntilGranted() {
        launch(false);
        ShadowActivity shadow = shadowOf(activity);
        // Without the permission, launching asks for RECORD_AUDIO and opens the overlay permission
        // screen for this package with request code 1001, and the switch stays disabled.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, shadow.getLastRequestedPermission().requestedPermissions);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(1001, asked.requestCode);
        assertEquals(Uri.parse("package:com.elralix.readgujaratimini"), asked.intent.getData());
        Preference serviceSwitch = settings.findPreference("service_running");
        assertFalse(serviceSwitch.isEnabled());

        // A cancelled result while the permission is still missing toasts and leaves the switch
        // disabled; once canDrawOverlays is true, a RESULT_OK return enables it.
        shadow.receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Required permission is not granted"));
        assertFalse(serviceSwitch.isEnabled());

        ShadowSettings.setCanDrawOverlays(true);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(serviceSwitch.isEnabled());
    }

    @Test
    public void choosingALanguageShowsItAndTranslatesTheClipboardAgain() {
        launch(true);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText("hello");
        ListPreference language = (ListPreference) settings.findPreference("language");
        assertEquals("Preferred language: English", language.getTitle().toString());
        // A value is a display name, then "й" as separator, then a locale code: "Frenchйfr_FR"
        // sets the name to French and the code to fr_FR and updates the title and the toast. The
        // clip is rewritten with a trailing space, so "hello" becomes "hello ", and clipboard
        // listeners see a new clip.
        language.setValue("Frenchйfr_FR");
        assertEquals("Chosen language: French", ShadowToast.getTextOfLatestToast());
        assertEquals("Preferred language: French", language.getTitle().toString());
        assertEquals("French", TranslatorSettingsFragment.languageName);
        assertEquals("fr_FR", TranslatorSettingsFragment.languageCode);
        assertEquals("hello ", clipboard.getText().toString());
    }

    @Test
    public void aLanguageWithoutLocaleKeepsThePreviousCode() {
        launch(true);
        ListPreference language = (ListPreference) settings.findPreference("language");
        // "Armenianй" has an empty code and "Azerbaijani" has no separator, and both keep en_US;
        // previousLanguages then holds the name and code from before the last change, Armenian and
        // en_US.
        language.setValue("Armenianй");
        assertEquals("Armenian", TranslatorSettingsFragment.languageName);
        assertEquals("en_US", TranslatorSettingsFragment.languageCode);
        language.setValue("Azerbaijani");
        assertEquals("Azerbaijani", TranslatorSettingsFragment.languageName);
        assertEquals("en_US", TranslatorSettingsFragment.languageCode);
        assertArrayEquals(new String[]{"Armenian", "en_US"}, TranslatorSettingsFragment.previousLanguages);
    }

    @Test
    public void theSwitchStartsAndStopsTheTranslateService() {
        launch(true);
        // The first click turns the switch on and starts TranslateService, and the second turns it
        // off and stops it.
        click("service_running");
        assertEquals(TranslateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click("service_running");
        assertEquals(TranslateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void shareAndRateOpenTheStorePage() {
        launch(true);
        String page = "https://play.google.com/store/apps/details?id=com.elralix.readgujaratimini";
        // Share opens a chooser around an ACTION_SEND whose text is the store page; Rate opens
        // that page with ACTION_VIEW.
        click("ShareButton");
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(page, send.getStringExtra(Intent.EXTRA_TEXT));
        click("RateButton");
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(page), rate.getData());
    }
}
