/*
 * Shows TranslatorSettingsFragment as the whole screen content.
 */
package com.elralix.readgujaratimini;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the translate settings. Opened from the launcher, the translate notification and the
 * overlay's menu button.
 */
public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the platform fragment manager, so the fragment must be an android.app.Fragment
		// subclass.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new TranslatorSettingsFragment())
				.commit();
	}
}
