package com.calvino.dji2.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

    // the per-camera focus ring map (calibrateCameraFocus / setCameraFocusToInfinity) is kept this way
    @Test
    public void hashMapEntriesAreKeptPerKeyAndRemovedOneByOne() {
        Context context = RuntimeEnvironment.getApplication();
        String map = SharedPreferencesUtil.Keys.CAMERA_FOCUS_RING_VALUES;
        SharedPreferencesUtil.putEntryToHashMapString(context, map, "FC6310", "120");
        SharedPreferencesUtil.putEntryToHashMapString(context, map, "FC220", "80");

        assertEquals("120", SharedPreferencesUtil.getValueFromHashMap(context, map, "FC6310"));
        SharedPreferencesUtil.removeEntryFromHashMapString(context, map, "FC6310");
        assertNull(SharedPreferencesUtil.getValueFromHashMap(context, map, "FC6310"));
        assertEquals("80", SharedPreferencesUtil.getValueFromHashMap(context, map, "FC220"));
    }
}
