package com.calvino.dji2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirmwareTrackerTest {

    // a model missing from the asset has no latest versions: an empty object, not an error
    @Test
    public void unknownModelHasNoLatestVersions() {
        FirmwareTracker tracker = new FirmwareTracker(RuntimeEnvironment.getApplication());
        assertEquals(0, tracker.getLatestFirmwareVersions("Mavic Mini").length());
    }
}
