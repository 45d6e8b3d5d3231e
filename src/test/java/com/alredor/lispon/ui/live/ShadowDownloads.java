/*
 * Replaces Robolectric's download manager so that query hands back its rows wrapped in a cursor.
 * That cursor's getInt reads every column except status through getLong and narrows the result to
 * int, so byte counts read with getInt come back as stored.
 */
package com.alredor.lispon.ui.live;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The system's download manager as Robolectric plays it, whose rows also answer the byte counts
 * through getInt, as the real downloads provider's cursor does (Robolectric's answers 0).
 */
@Implements(DownloadManager.class)
public class ShadowDownloads extends ShadowDownloadManager {
    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public int getInt(int column) {
                // Only the status column keeps the plain getInt. Any other column, such as a
                // stored size of 5000, returns (int) getLong, which is 5000.
                return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
            }
        };
    }
}
