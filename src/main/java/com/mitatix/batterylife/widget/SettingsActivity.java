package com.mitatix.batterylife.widget;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen that a tap on the widget opens; the widget reads what it saves through
 * Settings on its next redraw.
 */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference keys come from this XML, so they must match the keys the widget reads on
		// its next redraw.
		addPreferencesFromResource(R.xml.preferences);
	}
}
