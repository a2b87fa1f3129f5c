package com.vellafen.gundam.areawars;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen opened from GAWActivity's menu: BGM and SE check boxes, kept in the default
 * preferences under checkbox_bgm and checkbox_se.
 */
public class Preference extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is resolved by name at run time, as the other resources are.
		addPreferencesFromResource(getResources().getIdentifier("pref", "layout", getPackageName()));
	}
}
