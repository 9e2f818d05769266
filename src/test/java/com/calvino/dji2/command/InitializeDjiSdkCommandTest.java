/*
 * Calls initializeDJI three times through the bridge and checks what each call leaves behind. An
 * options object sets the user, turns on the third-party camera and applies the feature flags it
 * carries, and its empty reseller stores no logo URL. A bare string argument is still answered OK
 * but leaves the earlier user in place. A reseller with a logo URL, here the file URI of a
 * generated 240 by 80 PNG, is stored, and a freshly built launch screen then loads that image into
 * its brand logo view.
 */
package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calvino.CordovaBridge;
import com.calvino.beta.R;
import com.calvino.beta.context.CalviNoContext;
import com.calvino.beta.ui.LaunchScreen;
import com.calvino.dji2.FeatureFlags;
import com.calvino.dji2.UserPermission;
import com.calvino.dji2.persistence.SharedPreferencesUtil;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class InitializeDjiSdkCommandTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // initializeDJI applies the user, the third-party camera and the feature flags; a reseller without a logo
    // stores none and options that are not an object change nothing, both still answered; a reseller's logo is
    // stored and the launch screen shows it at the next start
    @Test
    public void optionsApplyAndTheResellerLogoShowsAtTheNextStart() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        String options = "[{\"username\":\"pilot@example.com\",\"thirdPartyCamera\":true,"
                + "\"launchDarklyPermissions\":{\"gzip-flight-logs\":true},\"reseller\":{}}]";
        assertTrue(bridge.next(bridge.call("initializeDJI", options)).isOk());
        assertEquals("pilot@example.com", CalviNoContext.getInstance().getUser().get());
        assertTrue(FeatureFlags.getInstance().hasPermission(UserPermission.GzipFlightLogs));
        // more free space than the stand-in's card has: only a third-party camera passes
        JSONObject camera = new JSONObject(bridge.next(bridge.call("checkCameraReady", "[100000]")).payload);
        assertEquals("passed", camera.getString("passed"));
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(SharedPreferencesUtil.contains(app, SharedPreferencesUtil.Keys.BRANDED_LOGO_URL));

        assertTrue(bridge.next(bridge.call("initializeDJI", "[\"other@example.com\"]")).isOk());
        // The user is unchanged because the argument is a plain string, not an options object.
        assertEquals("pilot@example.com", CalviNoContext.getInstance().getUser().get());

        File logo = folder.newFile("reseller.png");
        // A 240 by 80 image, so its width-to-height ratio of 3 tells it apart from any square
        // drawable.
        ImageIO.write(new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB), "png", logo);
        String reseller = "[{\"username\":\"pilot@example.com\",\"reseller\":{\"logoUrl\":\"" + logo.toURI() + "\"}}]";
        assertTrue(bridge.next(bridge.call("initializeDJI", reseller)).isOk());

        ImageView brandLogo = Robolectric.buildActivity(LaunchScreen.class).setup().get().findViewById(R.id.brand_logo);
        // Polls until the view holds a non-square drawable, since a square one cannot be the
        // generated logo.
        CordovaBridge.await(() -> brandLogo.getDrawable() != null
                && brandLogo.getDrawable().getIntrinsicWidth() != brandLogo.getDrawable().getIntrinsicHeight(), "the logo");
        Drawable shown = brandLogo.getDrawable();
        // 240 / 80 = 3.0; the 0.05 tolerance allows for rounding if the drawable's size is scaled.
        assertEquals(3.0, (double) shown.getIntrinsicWidth() / shown.getIntrinsicHeight(), 0.05);
    }
}
