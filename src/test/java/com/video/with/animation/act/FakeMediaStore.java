/*
 * A `ContentProvider` registered under the "media" authority, so content-resolver queries there
 * reach these rows. `query` ignores the URI, selection, arguments and sort order. The rows are
 * static and shared, and `register` replaces them on each call.
 */
package com.video.with.animation.act;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

/** The device's media store for a test: every query answers the rows given, in the columns asked for. */
public final class FakeMediaStore extends ContentProvider {
    public static final List<Map<String, Object>> rows = new ArrayList<>();

    /** Puts the store in place of the media provider, holding these rows. */
    @SafeVarargs
    public static void register(Map<String, Object>... given) {
        rows.clear();
        rows.addAll(List.of(given));
        // The provider is registered again on each call, replacing whatever was registered for
        // "media".
        ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(FakeMediaStore.class));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // A null projection falls back to the first row's keys, so it needs at least one row;
        // their order follows the map's own iteration.
        String[] columns = projection != null ? projection : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            // Cells follow the projection's column order, and a column missing from a row becomes
            // null.
            cursor.addRow(java.util.Arrays.stream(columns).map(row::get).toArray());
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
