/*
 * Writes values through three entry points of PreferenceUtil under three PrefKeys names, then
 * reads them back through a fourth name, so these names have to reach one shared store. It then
 * checks the defaults returned for a removed key and for keys that were never written.
 */
package com.norvirex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void valuesReadBackAcrossNamesAndTypesWithDefaultsWhenMissing() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.getInstance(context, PrefKeys.PREFS_NAME).putString("current_user", "{\"id\":7}");
        PreferenceUtil.getPrefs(context, PrefKeys.userPrefs).put("sync_ground_date_time", 5);
        PreferenceUtil.edit(context, PrefKeys.PREF_NAME).putValue("key_eco_latitude", 28.6139);

        PreferenceUtil preferences = PreferenceUtil.getInstance(context, PrefKeys.PREF_FILE);
        assertEquals("{\"id\":7}", preferences.getString("current_user"));
        // The int 5 written through put reads back as the long 5.
        assertEquals(5L, preferences.getLong("sync_ground_date_time", 0));
        assertEquals(28.6139, preferences.getDouble("key_eco_latitude"), 0);

        preferences.remove("current_user");
        // A removed string reads back as an empty string, and missing ints and doubles read back
        // as 0.
        assertEquals("", preferences.getString("current_user"));
        assertEquals(0, preferences.getInt("pref_city_id"));
        assertEquals(0, preferences.getDouble("key_eco_longitude"), 0);
        assertFalse(preferences.getBoolean("key_virtual_toss", false));
    }
}
