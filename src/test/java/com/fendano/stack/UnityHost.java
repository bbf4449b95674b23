/*
 * Drives the plug-in's Utils from a Robolectric activity, taking every input from system
 * properties. It reads the bytes an asset descriptor points to, shows a toast and prints the text
 * the shadow captured, then seeds the media store and prints the audio list. Songs are inserted
 * before AudioList runs so that the query can see them. UtilsTest reuses the static read and
 * insert helpers.
 */
package com.fendano.stack;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore.Audio.Media;
import com.lormelia.utilslibrary.Utils;
import java.io.IOException;
import java.io.RandomAccessFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// Does the Unity game's part: calls the plug-in on its Activity with the inputs given.
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils utils = (Utils) Utils.createInstance(activity);
        String[] fd = utils.GetAssetFileDescriptor(System.getProperty("asset"));
        System.out.println(String.join(" ", fd) + ": " + new String(read(fd)));
        utils.Toast(System.getProperty("toast"));
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // The property holds entries separated by semicolons, each with fields in insert's order,
        // so "Song|A|1|20000;Ring|C|0|30000" makes two inserts. The pipe is escaped because split
        // takes a regex, where a bare | matches the empty string.
        for (String song : System.getProperty("songs").split(";")) {
            insert(activity, song.split("\\|"));
        }
        for (String music : utils.AudioList()) {
            System.out.println(music);
        }
    }

    // Reads the bytes at {apkPath, offset, length}.
    public static byte[] read(String[] fd) throws IOException {
        // The parsed length sizes the buffer, and readFully throws EOFException if the file ends
        // before it is full.
        byte[] bytes = new byte[Integer.parseInt(fd[2])];
        try (RandomAccessFile apk = new RandomAccessFile(fd[0], "r")) {
            apk.seek(Long.parseLong(fd[1]));
            apk.readFully(bytes);
        }
        return bytes;
    }

    // Adds {title, artist, isMusic, durationMs} to the media store.
    public static void insert(Activity activity, String... song) {
        ContentValues values = new ContentValues();
        values.put(Media.TITLE, song[0]);
        values.put(Media.ARTIST, song[1]);
        values.put(Media.IS_MUSIC, song[2]);
        values.put(Media.DURATION, song[3]);
        // The display name is built from the title, so "Song" becomes "Song.mp3".
        values.put(Media.DISPLAY_NAME, song[0] + ".mp3");
        activity.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
    }
}
