/*
 * Applies the startup options sent by the web layer. It stores the user name and the
 * third-party-camera flag, loads the feature flags, and saves and prefetches an optional reseller
 * logo. It then replies with success, raises a USB notice when USB is connected, and marks the
 * application as initialized. Missing or non-object options skip the setup steps, but the reply,
 * notice and initialized flag still happen.
 */
package com.calvino.dji2.command;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.calvino.beta.CalviNoApplication;
import com.calvino.beta.context.CalviNoContext;
import com.calvino.dji2.FeatureFlags;
import com.calvino.dji2.Logger;
import com.calvino.dji2.UserPreferences;
import com.calvino.dji2.model.GenericNotice;
import com.calvino.dji2.persistence.SharedPreferencesUtil;
import com.calvino.dji2.warning.WarningManager;
import com.google.common.base.Preconditions;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitializeDjiSdkCommand extends SentryCapturingCordovaCommand {

    private UserPreferences userPreferences;
    private FeatureFlags featureFlags;
    private WarningManager warningManager;

    @Inject
    public InitializeDjiSdkCommand(FeatureFlags featureFlags,
                                   UserPreferences userPreferences,
                                   WarningManager warningManager) {
        this.featureFlags = Preconditions.checkNotNull(featureFlags);
        this.userPreferences = Preconditions.checkNotNull(userPreferences);
        this.warningManager = Preconditions.checkNotNull(warningManager);
    }

    @Override
    protected void doExecute(JSONArray args, CallbackContext callbackContext) throws JSONException {

        // A null or empty args array, or a first element that is not a JSON object, skips all
        // option handling without failing the call.
        if (args != null && args.length() > 0) {
            final JSONObject options = args.optJSONObject(0);
            if (options != null) {
                // optString gives the empty string when "username", a well-known org.json default,
                // so a missing key still calls setUser.
                String user = options.optString("username");
                CalviNoContext.getInstance().setUser(user);
                // optBoolean defaults to false, so omitting "thirdPartyCamera" turns the flag off
                // rather than leaving an earlier value.
                userPreferences.setThirdPartyCamera(options.optBoolean("thirdPartyCamera"));

                // Feature flags, and the logger set-up that depends on them, are applied only when
                // this object is present.
                final JSONObject launchDarkly = options.optJSONObject("launchDarklyPermissions");
                if (launchDarkly != null) {
                    featureFlags.setLaunchDarklyFlags(launchDarkly);
                    // The logging flags are known now, so the lines buffered so far are written to
                    // the log file, or dropped when debug logging is off.
                    Logger.getInstance().init();
                }

                // The reseller object is optional; without it no logo URL is stored or fetched.
                JSONObject branding = options.optJSONObject("reseller");
                if (branding != null) {
                    enableBrandedLogo(branding);
                }
            }
        }
        // Success is sent before the USB notice and before the initialized flag is set, so the
        // caller may hear back before those steps run.
        callbackContext.success();

        // Raises a notice with code "USB_CONNECTED" and empty extra fields only when the
        // application reports a USB connection at this moment.
        if (CalviNoApplication.isUSBConnected()) {
            warningManager.sendNotice(new GenericNotice("USB_CONNECTED", "", ""));
        }

        // Set on every run, even when no options were supplied.
        CalviNoApplication.setInitialized(true);
    }

    private void enableBrandedLogo(JSONObject branding) {
        // Passing null as the fallback means a missing "logoutUrl" key yields null, which skips
        // both storing and prefetching.
        final String brandedLogoUrl = branding.optString("logoUrl", null);
        if (brandedLogoUrl != null) {
            final String logoFlag = "branded_logo_url";
            // Persist the logo URL
            SharedPreferencesUtil.putString(CalviNoApplication.getContext(), logoFlag, brandedLogoUrl);

            // Now pre-fetch it so the disk cache is warmed up
            Glide.with(CalviNoApplication.getContext())
                    .load(brandedLogoUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }
    }
}
