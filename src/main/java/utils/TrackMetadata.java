/*
 * Finds a music file's title and artist by looking up its exact path in the media store. It starts
 * from the file name without its extension and uses the stored values only when they are present.
 */
package utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;

/** A music file's title (from the media store, else its name) and artist ("" when unknown). */
public final class TrackMetadata {
    public String title;
    public String subtitle = "";

    public TrackMetadata(Context context, String path) {
        String name = new File(path).getName();
        // The text after the last dot is cut, so song.final.mp3 gives song.final; a name without a
        // dot is kept whole.
        title = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getString(0) != null) {
                    title = cursor.getString(0);
                }
                String artist = cursor.getString(1);
                // The media store's unknown marker counts as no artist, which leaves subtitle
                // empty.
                if (artist != null && !artist.equals(MediaStore.UNKNOWN_STRING)) {
                    subtitle = artist;
                }
            }
        }
    }
}
