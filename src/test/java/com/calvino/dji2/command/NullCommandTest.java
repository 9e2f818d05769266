package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;

import com.calvino.CordovaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NullCommandTest {

    private static final String[] NO_OPS = {"confirmUploads", "deleteImages", "preflightChecks", "prepNewMission",
            "setFieldScannerEnabled", "setFieldScannerStitcher2Enabled", "setRecordFieldScannerDataEnabled",
            "startMonitoringVideo", "startMonitoringVideoPreviewClick", "startVideo", "terminateApp", "uploadImages"};

    // P16: the accepted no-op actions answer nothing; an action the plugin does not have answers INVALID_ACTION
    @Test
    public void noOpsAreSilentAndUnknownActionsInvalid() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.results(100, 1000);
        for (String action : NO_OPS) {
            bridge.call(action, "[true]");
        }
        String unknown = bridge.call("showRatingDialog", "[]");

        List<CordovaBridge.Result> results = bridge.results(1500, 3000);
        assertEquals(1, results.size());
        assertEquals(unknown, results.get(0).callbackId);
        assertEquals(7, results.get(0).status); // INVALID_ACTION
    }
}
