/*
 * Builds a settings screen from R.xml.settings and keeps a set of public static fields in step
 * with the stored "language" value, so that other classes can read the current and previous
 * language names and codes. onCreate wires the share and rate buttons and asks for the microphone
 * and overlay permissions. The "service_running" switch stays disabled until the overlay
 * permission is held, and onActivityResult re-enables it after the system screen returns. While
 * the fragment is resumed, changes to the stored values start or stop TranslateService and update
 * the language fields.
 */
package com.elralix.readgujaratimini;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

public class TranslatorSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        // Disabled until the overlay permission is confirmed
        setServicePreferenceEnabled(false);

        // Request RECORD_AUDIO permission if it is not granted yet
        String recordAudioPermission = Manifest.permission.RECORD_AUDIO;
        // Request code 2 is separate from the overlay request code 1001, which onActivityResult
        // checks; the result of this request is not read in this fragment.
        if (ContextCompat.checkSelfPermission(getActivity(), recordAudioPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{recordAudioPermission}, 2);
        }

        findPreference("ShareButton").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Both buttons build the store link from the running package name, so the link
                // follows whatever package id the app is built with.
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(share, "Share this app"));
                return true;
            }
        });

        findPreference("RateButton").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent share = new Intent(Intent.ACTION_VIEW);
                share.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                startActivity(share);
                return true;
            }
        });

        final ListPreference languagePreference = (ListPreference) findPreference("language");

        // The switch was disabled just above, so it can only become usable here or in
        // onActivityResult once the overlay check passes.
        overlayPermission = new OverlayPermission(getActivity());
        if (!overlayPermission.hasOverlayPermission()) {
            setServicePreferenceEnabled(false);
            startActivityForResult(
                    overlayPermission.overlayPermissionIntent(),
                    1001);
        } else {
            setServicePreferenceEnabled(true);
        }

        // The stored value holds the language name and optionally its locale code, separated by "й"
        String[] myLanguage = languagePreference.getValue().split("й");
        Log.w("w", myLanguage[0]);
        // The current pair is saved before it is overwritten, so previousLanguages always holds
        // the values from just before this update.
        previousLanguages[0] = languageName;
        previousLanguages[1] = languageCode;
        languageName = myLanguage[0];
        // For a stored value of "Gujaratiйgu_IN", the name becomes "Gujarati" and the code becomes
        // "gu_IN"; a value without the separator keeps the earlier code.
        if (myLanguage.length == 2) {
            languageCode = myLanguage[1];
        }
        languagePreference.setTitle("Preferred language: " + languageName);
    }

    @Override
    @TargetApi(23)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // The permission is checked again directly because the overlay settings screen does
            // not report the user's choice through resultCode.
            if(overlayPermission.hasOverlayPermission()){
                setServicePreferenceEnabled(true);
            }else{
                Toast.makeText(getActivity(), "Required permission is not granted. Please restart the app and grant required permission.", Toast.LENGTH_LONG).show();
            }
        }
    }


    private void startTranslateService() {
        Context context = getActivity();
        Intent i = new Intent(context, TranslateService.class);
        context.startService(i);
    }

    private void stopTranslateService() {
        Context context = getActivity();
        Intent i = new Intent(context, TranslateService.class);
        context.stopService(i);
    }

    private void setServicePreferenceEnabled(boolean enabled) {
        PreferenceScreen preferenceScreen = getPreferenceScreen();
        Preference serviceRunning = preferenceScreen.findPreference("service_running");
        serviceRunning.setEnabled(enabled);
    }


    private OverlayPermission overlayPermission;




    /**
     * The listener is only registered while the fragment is resumed, so changes made while it is
     * paused are not handled here.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }


    /**
     * Static fields are shared by every instance of this fragment and stay set for the life of the
     * process.
     */
    public static boolean serviceStarted = false;

    public static String languageName = "English";
    public static String[] previousLanguages = {"English", "en_US"};
    public static String languageCode = "en_US";

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("service_running".equals(key)) {
            sharedPreferences.getBoolean(key, false);
            // The else branch runs when the switch is off and also when serviceStarted is already
            // set.
            if (sharedPreferences.getBoolean(key, false) && !serviceStarted) {
                startTranslateService();
            } else {
                stopTranslateService();
            }


        }

        if ("language".equals(key)) {


            // If the key has been removed, the default "English" has no separator, so only the
            // name changes.
            String[] myLanguage = sharedPreferences.getString("language", "English").split("й");
            Log.w("w", myLanguage[0]);
            previousLanguages[0] = languageName;
            previousLanguages[1] = languageCode;
            languageName = myLanguage[0];
            if (myLanguage.length == 2) {
                languageCode = myLanguage[1];
            }

            Toast.makeText(getActivity(), "Chosen language: " + languageName, Toast.LENGTH_SHORT).show();

            ListPreference languagePreference = (ListPreference) findPreference(key);

            languagePreference.setTitle("Preferred language: " + languageName);

            // The title above still shows spaces, but the stored name uses underscores, for
            // example "Simplified Chinese" becomes "Simplified_Chinese"; that form is what the
            // next change copies into previousLanguages.
            languageName = languageName.replace(" ", "_");

            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            CharSequence s = clipboard.getText();
            // An empty clipboard returns null and is left alone; otherwise the same text is
            // written back with one extra space, which sets a new primary clip.
            if (s != null) {
                clipboard.setText(s + " ");
            }

        }

    }


}
