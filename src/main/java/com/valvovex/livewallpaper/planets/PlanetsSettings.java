/*
 * Shows the settings screen built from R.xml.settings and keeps its choices in the wallpaper's own
 * preferences file, where the engine reads them.
 */
package com.valvovex.livewallpaper.planets;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The wallpaper's settings screen; the running engine hears the "speed" preference it stores.
 */
public class PlanetsSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// This must come before the resource is added, so that its preferences read and write this
		// file.
		getPreferenceManager().setSharedPreferencesName(PlanetsLWP.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
	}
}
