/*
 * Checks the logout action. After the aircraft connects and its monitoring has recorded folders,
 * the test adds its own folder holding a file, a branded logo URL and the first-time flag, then
 * calls logout. Every folder in the recorded list must be gone, the logo URL and the folder list
 * must be removed from preferences, and the first-time flag must remain.
 */
package com.calvino.dji2.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvino.CordovaBridge;
import com.calvino.dji2.persistence.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogoutCommandTest {

    // logout deletes every folder the app recorded, with what is in it, and clears the preferences but the
    // first-time flag
    @Test
    public void deletesRecordedFoldersAndSensitivePreferences() throws Exception {
        CordovaBridge bridge = CordovaBridge.start();
        bridge.awaitAircraft();
        // the connected aircraft's monitoring has made its folders
        assertTrue(bridge.next(bridge.call("getNearbyDrones", "[]")).payload.contains("Phantom 4 Pro"));
        Application app = RuntimeEnvironment.getApplication();
        File images = new File(app.getFilesDir(), "Previews/2024");
        images.mkdirs();
        Files.write(new File(images, "frame.jpg").toPath(), new byte[] {1, 2, 3});
        // Records the parent folder, Previews, rather than the image folder itself, so logout has
        // to delete a folder whose subfolder still holds a file.
        SharedPreferencesUtil.addFolder(app, images.getParent());
        SharedPreferencesUtil.putString(app, SharedPreferencesUtil.Keys.BRANDED_LOGO_URL, "https://example.com/logo.png");
        SharedPreferencesUtil.putBoolean(app, SharedPreferencesUtil.Keys.PREF_USER_FIRST_TIME, false);
        // Read before logout, because logout removes this list from preferences.
        List<String> recorded = SharedPreferencesUtil.getFolderList(app);
        // More than one entry means the folder added here plus at least one made by the aircraft's
        // monitoring.
        assertTrue(recorded.size() > 1);

        CordovaBridge.Result logout = bridge.next(bridge.call("logout", "[]"));
        assertEquals(1, logout.status);
        for (String folder : recorded) {
            assertFalse(folder, new File(folder).exists());
        }
        assertFalse(SharedPreferencesUtil.contains(app, SharedPreferencesUtil.Keys.BRANDED_LOGO_URL));
        assertFalse(SharedPreferencesUtil.contains(app, SharedPreferencesUtil.Keys.CREATED_FOLDERS));
        assertTrue(SharedPreferencesUtil.contains(app, SharedPreferencesUtil.Keys.PREF_USER_FIRST_TIME));
    }
}
