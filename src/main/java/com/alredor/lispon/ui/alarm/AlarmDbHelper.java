/*
 * Defines and opens the single SQLite database that holds the alarm table. It also publishes the
 * table and column names that AlarmDataStore reads and writes through static imports. The helper
 * is a lazily created singleton, and the platform calls onCreate to build the table the first time
 * the database file is opened.
 */
package com.alredor.lispon.ui.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AlarmDbHelper extends SQLiteOpenHelper {

    /**
     * Schema version 1. Raising it makes the platform call onUpgrade, whose body is empty.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "lispon";
    public static final String TABLE_NAME = "alarm_table";

    public static final String KEY_ID = "alarm_id";
    public static final String KEY_DAY = "alarm_day";
    public static final String KEY_HOUR = "alarm_hour";
    public static final String KEY_MIN = "alarm_min";
    public static final String KEY_TITLE = "alarm_title";
    public static final String KEY_PORTRAIT = "alarm_portrait";
    public static final String KEY_USER_NICK_NAME = "alarm_usernick";
    public static final String KEY_USER_ID = "alarm_userid";
    public static final String KEY_LISPON_COVER = "alarm_cover";
    public static final String KEY_BG1 = "alarm_bg1";
    public static final String KEY_BG2 = "alarm_bg2";
    public static final String KEY_BELL = "alarm_bell";

    public static final String KEY_ACTIVE = "alarm_active";
    public static final String KEY_SET_TYPE = "alarm_type";
    public static final String KEY_SET_TIME = "alarm_set_time";
    private static volatile AlarmDbHelper instance;

    public static AlarmDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AlarmDbHelper.class) {
                // Double-checked locking on the volatile field means only one helper is ever built
                // per process, even when first calls race.
                if (instance == null) {
                    instance = new AlarmDbHelper(context);
                }
            }
        }
        return instance;
    }

    private AlarmDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Produces, for example, "CREATE TABLE IF NOT EXISTS alarm_table(alarm_id INTEGER PRIMARY KEY
     * ,alarm_day,...,alarm_set_time)". Only alarm_id has a declared type, which makes it the rowid
     * alias; SQLite keeps every other value in whatever type it was bound with.
     */
    private static String buildCreateTableSql(String tableName) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS");
        builder.append(" ");
        builder.append(tableName);
        builder.append("(");
        builder.append(KEY_ID).append(" INTEGER PRIMARY KEY ,");
        builder.append(KEY_DAY).append(",");
        builder.append(KEY_HOUR).append(",");
        builder.append(KEY_MIN).append(",");
        builder.append(KEY_TITLE).append(",");
        builder.append(KEY_PORTRAIT).append(",");
        builder.append(KEY_USER_NICK_NAME).append(",");
        builder.append(KEY_USER_ID).append(",");
        builder.append(KEY_LISPON_COVER).append(",");
        builder.append(KEY_BG1).append(",");
        builder.append(KEY_BG2).append(",");
        builder.append(KEY_BELL).append(",");
        builder.append(KEY_ACTIVE).append(",");
        builder.append(KEY_SET_TYPE).append(",");
        builder.append(KEY_SET_TIME);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS makes this statement harmless if the table is already present in the file.
        sqLiteDatabase.execSQL(buildCreateTableSql(TABLE_NAME));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
