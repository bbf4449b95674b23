/*
 * Wraps an Android Context so callers get string-based helpers. The helpers find an asset's byte
 * range inside the installed package file, show a long toast, and list the device's music tracks.
 * Results come back as strings or string arrays, with numbers converted by String.valueOf.
 * Instances come only from the static factory, and the audio listing also needs the stored Context
 * to be an Activity.
 */
package com.lormelia.utilslibrary;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Set once by the constructor and used by every method for assets, resources, toasts and the
     * content resolver.
     */
    private Context context;

    private Utils(Context context) {
        this.context = context;
    }

    // Return instance of this class
    public static Object createInstance(Context context) {
        // The return type is Object, so callers must cast to Utils to call its methods.
        return new Utils(context);
    }

    public String[] GetAssetFileDescriptor(String path) {
        String apkPath = context.getPackageResourcePath();
        long offset = 0;
        long length = 0;

        // If openFd throws, for example because the asset is missing or stored compressed, offset
        // and length stay 0 and the package path is still returned.
        try {
            AssetFileDescriptor afs = context.getAssets().openFd(path);
            offset = afs.getStartOffset();
            length = afs.getLength();
            afs.close();
        } catch (Exception e) {
            Log.d("Utils plugin", e.toString());
        }

        // Offset and length are byte positions within the package file at apkPath, so a reader can
        // open that file and seek to offset.
        return new String[]{apkPath, String.valueOf(offset), String.valueOf(length)};
    }

    public void Toast(String toast){
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }

    public String[] AudioList() {
        // Throws ClassCastException if the stored Context is not an Activity.
        Activity activity = (Activity) context;
        // get permission to use read external storage
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
            // The permission request is asynchronous, so the query below runs in this same call
            // whether or not access has been granted yet.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        }

        List<String> musics = new ArrayList<String>();
        ContentResolver musicResolver = context.getContentResolver();
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor musicCursor = musicResolver.query(musicUri, null, null, null, null);

        if(musicCursor!=null && musicCursor.moveToFirst()){
            //get columns
            int idColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media._ID);
            int titleColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.TITLE);
            int artistColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.ARTIST);
            int isMusicColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.IS_MUSIC);
            int durationColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DURATION);
            int pathColumn = musicCursor.getColumnIndex
                    (MediaStore.Audio.Media.DATA);


            //add songs to list
            do {
                long thisId = musicCursor.getLong(idColumn);
                String thisTitle = musicCursor.getString(titleColumn);
                String thisArtist = musicCursor.getString(artistColumn);
                int isMusic = musicCursor.getInt(isMusicColumn);
                long thisDuration = musicCursor.getLong(durationColumn);
                String thisPath = musicCursor.getString(pathColumn);

                // Keeps only rows flagged as music that last over 15 seconds; a duration of 15000
                // ms is dropped and 15001 ms is kept.
                if(isMusic == 1 && thisDuration > 15000) {
                    // Each entry joins title, path, artist and duration in milliseconds with
                    // commas.
                    musics.add(thisTitle + "," + thisPath + "," + thisArtist + "," + thisDuration);
                }

            }
            while (musicCursor.moveToNext());
        }
        if(musicCursor!=null) musicCursor.close();

        // Gives an empty array when the cursor is null or has no rows.
        return musics.toArray(new String[musics.size()]);
    }
}
