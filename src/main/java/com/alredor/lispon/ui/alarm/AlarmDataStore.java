/*
 * Persists alarms in the SQLite table defined by AlarmDbHelper and converts between table rows and
 * AlarmEvent objects. A lazily created singleton holds the one helper. getAllAlarms and the
 * insert, delete and update methods run on the calling thread, while the Async variants wrap those
 * same methods in an AsyncTask on a shared pool and pass the boolean outcome to an optional
 * callback. Rows become events through cursorToAlarm and events become rows through
 * toContentValues, so the two must stay in step with the column set.
 */
package com.alredor.lispon.ui.alarm;

import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_ACTIVE;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_BELL;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_BG1;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_BG2;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_DAY;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_HOUR;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_ID;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_LISPON_COVER;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_MIN;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_PORTRAIT;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_SET_TIME;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_SET_TYPE;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_TITLE;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_USER_ID;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.KEY_USER_NICK_NAME;
import static com.alredor.lispon.ui.alarm.AlarmDbHelper.TABLE_NAME;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.lispon.LisponApp;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class AlarmDataStore {

    private AlarmDbHelper dbHelper;
    /**
     * Volatile so that the double-checked locking in getInstance hands every thread a fully built
     * store.
     */
    private static volatile AlarmDataStore instance;

    public static AlarmDataStore getInstance() {
        if (instance == null) {
            synchronized (AlarmDataStore.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating a store.
                if (instance == null) {
                    instance = new AlarmDataStore();
                }
            }
        }
        return instance;
    }

    private AlarmDataStore() {
        // The helper is fetched once here; the database file itself is opened on the first
        // getReadableDatabase call.
        dbHelper = AlarmDbHelper.getInstance(LisponApp.getContext());
    }

    /**
     * Reads every row with no selection or ordering on the caller's thread, mapping each through
     * cursorToAlarm; an empty table yields an empty list.
     */
    public List<AlarmEvent> getAllAlarms() {
        List<AlarmEvent> alarmList = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase()
                .query(TABLE_NAME, null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            alarmList.add(cursorToAlarm(cursor));
        }
        cursor.close();
        return alarmList;
    }

    /**
     * Runs insert on ThreadUtil.THREAD_POOL_EXECUTOR and hands its boolean to the callback in
     * onPostExecute, which AsyncTask runs on the main thread; a null callback simply drops the
     * result.
     */
    public void insertAsync(final AlarmEvent event, final AlarmCallbacks.InsertCallback callback) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                return insertInBackground(voids);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                notifyResult(success);
            }

            protected Boolean insertInBackground(Void... voids) {
                return insert(event);
            }

            protected void notifyResult(Boolean success) {
                if (callback != null) {
                    callback.onInserted(success);
                }
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same pattern as insertAsync, driving delete and reporting through onDeleted.
     */
    public void deleteAsync(final AlarmEvent alarmEvent, final AlarmCallbacks.DeleteCallback callback) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                return deleteInBackground(voids);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                notifyResult(success);
            }

            protected Boolean deleteInBackground(Void... voids) {
                return delete(alarmEvent);
            }

            protected void notifyResult(Boolean success) {
                if (callback != null) {
                    callback.onDeleted(success);
                }
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same pattern as insertAsync, driving update and reporting through onUpdated.
     */
    public void updateAsync(final AlarmEvent alarmEvent, final AlarmCallbacks.UpdateCallback callback) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                return updateInBackground(voids);
            }

            @Override
            protected void onPostExecute(Boolean success) {
                notifyResult(success);
            }

            protected Boolean updateInBackground(Void... voids) {
                return update(alarmEvent);
            }

            protected void notifyResult(Boolean success) {
                if (callback != null) {
                    callback.onUpdated(success);
                }
            }
        }.executeOnExecutor(ThreadUtil.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks up each column by name, so the column order in the CREATE TABLE statement does not
     * matter, but every key read here must be present in the query result.
     */
    private AlarmEvent cursorToAlarm(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
        String dayStr = cursor.getString(cursor.getColumnIndex(KEY_DAY));
        List<Integer> days = parseDays(dayStr);

        int hour = cursor.getInt(cursor.getColumnIndex(KEY_HOUR));
        int min = cursor.getInt(cursor.getColumnIndex(KEY_MIN));
        String title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
        String portrait = cursor.getString(cursor.getColumnIndex(KEY_PORTRAIT));
        String userNick = cursor.getString(cursor.getColumnIndex(KEY_USER_NICK_NAME));
        long userID = cursor.getLong(cursor.getColumnIndex(KEY_USER_ID));
        String cover = cursor.getString(cursor.getColumnIndex(KEY_LISPON_COVER));
        String bg1 = cursor.getString(cursor.getColumnIndex(KEY_BG1));
        String bg2 = cursor.getString(cursor.getColumnIndex(KEY_BG2));
        String bell = cursor.getString(cursor.getColumnIndex(KEY_BELL));
        // The active flag is stored as an integer and only the value 1 maps to true, so any other
        // stored value reads as inactive.
        int active = cursor.getInt(cursor.getColumnIndex(KEY_ACTIVE));
        int type = cursor.getInt(cursor.getColumnIndex(KEY_SET_TYPE));
        long setTime = cursor.getLong(cursor.getColumnIndex(KEY_SET_TIME));
        return new AlarmEvent(id, days, hour, min, title, portrait, userNick, userID, cover, bg1, bg2, bell, active == 1, type, setTime);
    }

    /**
     * Splits the stored comma list and keeps, in order, each entry that parses as an int. For
     * example, "1,3,x" gives [1, 3], and "2, 4" gives [2] because the leading space makes " 4"
     * fail to parse. An empty string gives an empty list.
     */
    private List<Integer> parseDays(String dayStr) {
        String[] dayArray = TextUtils.split(dayStr, ",");

        List<Integer> days = new ArrayList<>();
        for (String day : dayArray) {
            try {
                int result = Integer.parseInt(day);
                days.add(result);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return days;
    }

    /**
     * Returns true only when a row id comes back; a null event, or a database that is not open,
     * gives false without writing anything.
     */
    public boolean insert(AlarmEvent event) {
        boolean result = false;
        if (event != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // CONFLICT_IGNORE leaves an existing row with the same alarm_id as it is instead
                // of overwriting it, so changes to a stored alarm have to go through update.
                long resultCode = db.insertWithOnConflict(TABLE_NAME, null, toContentValues(event), SQLiteDatabase.CONFLICT_IGNORE);
                result = (-1) != resultCode;
                Log.d("LAlarmDbData", "insertData: " + event.getId() + " -- result: " + result);
            }
        }
        return result;
    }

    public boolean delete(AlarmEvent event) {
        boolean result = false;
        if (event != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                // Matches on alarm_id only and returns true when at least one row was removed, so
                // deleting an id that is not stored returns false.
                int resultCode = db.delete(TABLE_NAME, KEY_ID + " = ?", new String[]{String.valueOf(event.getId())});
                result = resultCode > 0;
                Log.d("LAlarmDbData", "deleteData: " + event.getId() + " -- result: " + result + " -- row: " + resultCode);
            }
        }
        return result;
    }

    public boolean update(AlarmEvent event) {
        boolean result = false;
        if (event != null) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db.isOpen()) {
                String whereClause = KEY_ID + " = ?";
                // Every column, including alarm_id, is rewritten from the event. The result is
                // false when no row has that id, and nothing is inserted in that case.
                String[] whereArgs = new String[]{event.getId() + ""};
                int resultCode = db.update(TABLE_NAME, toContentValues(event), whereClause, whereArgs);
                result = resultCode > 0;
                Log.d("LAlarmDbData", "updateData: " + event.getId() + " -- result: " + result + " -- row: " + resultCode);
            }
        }
        return result;
    }

    /**
     * Writes the same column set that cursorToAlarm reads back. The days are written as the string
     * from getDayStr, which parseDays later splits on commas, so that string must hold
     * comma-separated integers for the days to survive a round trip.
     */
    private ContentValues toContentValues(AlarmEvent event) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, event.getId());
        values.put(KEY_DAY, event.getDayStr());
        values.put(KEY_HOUR, event.getHour());
        values.put(KEY_MIN, event.getMin());
        values.put(KEY_TITLE, event.getTitle());
        values.put(KEY_PORTRAIT, event.getPortrait());
        values.put(KEY_USER_ID, event.getUserId());
        values.put(KEY_USER_NICK_NAME, event.getUsernick());
        values.put(KEY_LISPON_COVER, event.getCover());
        values.put(KEY_BG1, event.getBg1());
        values.put(KEY_BG2, event.getBg2());
        values.put(KEY_BELL, event.getBell());
        // The boolean is bound as 1 or 0, which matches the active == 1 test used when reading.
        values.put(KEY_ACTIVE, event.isActive());
        values.put(KEY_SET_TYPE, event.getType());
        values.put(KEY_SET_TIME, event.getSetTime());
        return values;
    }
}
