/*
 * Cordova command that sets the camera ISO from a string argument. A static table maps the
 * accepted strings to the SDK's ISO values. doExecute looks up the first argument and passes the
 * result to DDCamera.setISO. It answers JavaScript from the completion callback rather than at
 * once.
 */
package com.calvino.dji2.command;

import com.calvino.dji2.DDCamera;
import com.google.common.base.Preconditions;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

@Singleton
public class SetCameraIsoCommand extends SentryCapturingCordovaCommand {
    /**
     * Filled once by the static block and only read afterwards. Keys are matched exactly, so "400"
     * maps to ISO_400 while "Auto" or "ISO400" match no entry.
     */
    private static HashMap<String, SettingsDefinitions.ISO> isoMap = new HashMap<String, SettingsDefinitions.ISO>();

    static {
        isoMap.put("auto", SettingsDefinitions.ISO.AUTO);
        isoMap.put("100", SettingsDefinitions.ISO.ISO_100);
        isoMap.put("200", SettingsDefinitions.ISO.ISO_200);
        isoMap.put("400", SettingsDefinitions.ISO.ISO_400);
        isoMap.put("800", SettingsDefinitions.ISO.ISO_800);
        isoMap.put("1600", SettingsDefinitions.ISO.ISO_1600);
        isoMap.put("3200", SettingsDefinitions.ISO.ISO_3200);
        isoMap.put("6400", SettingsDefinitions.ISO.ISO_6400);
        isoMap.put("12800", SettingsDefinitions.ISO.ISO_12800);
        isoMap.put("25600", SettingsDefinitions.ISO.ISO_25600);
        isoMap.put("fixed", SettingsDefinitions.ISO.FIXED);
        isoMap.put("unknown", SettingsDefinitions.ISO.UNKNOWN);
    }

    private DDCamera mDDCamera;

    @Inject
    public SetCameraIsoCommand(final DDCamera camera) {
        mDDCamera = Preconditions.checkNotNull(camera);
    }

    @Override
    protected void doExecute(final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        String isoTarget = args.getString(0);
        SettingsDefinitions.ISO iso = isoMap.get(isoTarget);
        // The callback may run later, so doExecute can return before any result is sent.
        // callbackContext is final so that the anonymous class can capture it.
        mDDCamera.setISO(iso, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                // A non-null DJIError is reported with its description as the error text; null
                // counts as success.
                if (djiError != null) {
                    callbackContext.error(djiError.getDescription());
                } else {
                    callbackContext.success();
                }
            }
        });
    }
}
