package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NullCommandTest {

    private static final String[] NO_OPS = {"confirmUploads", "deleteImages", "preflightChecks", "prepNewMission",
            "setFieldScannerEnabled", "setFieldScannerStitcher2Enabled", "setRecordFieldScannerDataEnabled",
            "startMonitoringVideo", "startMonitoringVideoPreviewClick", "startVideo", "terminateApp", "uploadImages"};

    // the accepted no-op actions answer nothing; an action the plugin does not have answers INVALID_ACTION
    @Test
    public void noOpsAreSilentAndUnknownActionsInvalid() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        for (String action : NO_OPS) {
            bridge.call(action, "[true]");
        }
        String unknown = bridge.call("showRatingDialog", "[]");

        bridge.awaitCallsRun(); // a no-op would have answered by then
        assertEquals(7, bridge.next(unknown).status); // INVALID_ACTION
        assertEquals(1, bridge.received.size());
    }
}
