/*
 * Tests Utils against a Robolectric activity, using UnityHost's read and insert helpers to seed
 * and check data. They cover four behaviours: the asset descriptor locates the asset's bytes in
 * the APK, and a missing asset gets zero offset and length; Toast uses the long duration;
 * AudioList requests a permission and filters rows; and the manifest declares C2D_MESSAGE at
 * signature level. JUnit builds a new instance for each test, so every test gets its own activity
 * and media store.
 */
package com.lormelia.utilslibrary;

import static com.fendano.stack.UnityHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PermissionInfo;
import android.widget.Toast;
import com.fendano.stack.Manifest;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Utils utils = (Utils) Utils.createInstance(activity);

    @Test
    public void assetFileDescriptorLocatesAssetInApk() throws Exception {
        byte[] asset = Files.readAllBytes(Paths.get("src/test/assets/hello.txt"));
        // This passes only if the asset is stored uncompressed, since read copies raw bytes from
        // the APK.
        assertArrayEquals(asset, read(utils.GetAssetFileDescriptor("hello.txt")));
        String[] missing = utils.GetAssetFileDescriptor("missing.txt");
        assertEquals("0", missing[1]);
        assertEquals("0", missing[2]);
    }

    @Test
    public void toastShowsTextLong() {
        utils.Toast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void audioListRequestsPermissionAndKeepsLongMusic() {
        // Of these three rows only Song should be listed: Short is too short at 15000 ms, and Ring
        // has IS_MUSIC set to 0.
        insert(activity, "Song", "A", "1", "20000");
        insert(activity, "Short", "B", "1", "15000");
        insert(activity, "Ring", "C", "0", "30000");
        // Clears earlier close-guard errors so that the check below counts only cursors that
        // AudioList leaves open.
        ShadowCloseGuard.reset();
        String[] list = utils.AudioList();
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(1, list.length);
        // Each entry is title, absolute path, artist and duration joined by commas, and the
        // message shows the actual entry on failure.
        assertTrue(list[0], list[0].matches("Song,/.+,A,20000"));
        assertEquals(0, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void c2dMessageIsSignaturePermission() throws Exception {
        PermissionInfo info = activity.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        assertEquals("com.fendano.stack", info.packageName);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
    }
}
