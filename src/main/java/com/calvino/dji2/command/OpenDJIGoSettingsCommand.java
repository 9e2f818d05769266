package com.calvino.dji2.command;

import android.content.Context;
import android.content.Intent;

import com.calvino.dji2.CordovaCommand;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

/**
 * Opens DJI GO, the drone maker's own flight app, where the aircraft and remote controller
 * settings are changed (for example when checkRCReady reports WRONG_MODE). Answers success once
 * the app is started, or an error if it is not installed.
 */
public class OpenDJIGoSettingsCommand implements CordovaCommand {

    private static final String DJI_GO_PACKAGE = "dji.go.v4";

    private final CordovaWebView webView;

    @Inject
    public OpenDJIGoSettingsCommand(CordovaWebView webView) {
        this.webView = Preconditions.checkNotNull(webView);
    }

    @Override
    public void execute(JSONArray args, CallbackContext callbackContext) {
        Context context = webView.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(DJI_GO_PACKAGE);
        if (intent == null) {
            callbackContext.error("DJI GO is not installed");
            return;
        }
        context.startActivity(intent);
        callbackContext.success();
    }
}
