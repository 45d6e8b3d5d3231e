/*
 * Keeps one Room database per process holding the FailedOrder, LiveGiftInfo and Configuration
 * tables. It is built lazily on first request and upgraded from version 2 with MIGRATION_2_3.
 * Storage is reached through the abstract DAO getters and through the owned
 * RemoteConfigurationCache.
 */
package com.alredor.lispon.datasource.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

public abstract class LisponDB extends RoomDatabase {

    private static volatile LisponDB INSTANCE;
    private static final byte[] LOCK = new byte[0];

    // Version 3 adds the Configuration table.
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `Configuration` (`config_key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`config_key`))");
        }
    };

    public abstract FailedOrderDao getFailedOrderDao();

    public abstract LiveGiftInfoDao getLiveGiftInfoDao();

    @Deprecated
    public abstract ConfigurationCache getConfigurationCache();

    /**
     * Created once per database object; because getInstance keeps a single instance, all callers
     * share this cache and its listener list.
     */
    private RemoteConfigurationCache remoteConfigurationCache = new RemoteConfigurationCache();

    public RemoteConfigurationCache getRemoteConfigurationCache() {
        return remoteConfigurationCache;
    }

    public static LisponDB getInstance(Context context) {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // instance, and the second check inside the lock stops two threads from each building one.
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    // The application context is passed, so the singleton does not keep a
                    // reference to the context object it was given.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            LisponDB.class,
                            "lispon.db")
                            .addMigrations(MIGRATION_2_3)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
