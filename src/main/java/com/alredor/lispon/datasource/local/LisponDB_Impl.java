/*
 * Supplies LisponDB with schema version 3: how to create, open, drop, validate and clear its
 * tables, plus one lazily built DAO per table. createOpenHelper plugs a RoomOpenHelper delegate
 * into the SQLite open helper. A new database gets all three tables and a room_master_table row
 * holding the identity hash. An upgraded one is checked column by column against the expected
 * layout. The three DAO getters lock on the database itself and return the same object on every
 * call after the first.
 */
package com.alredor.lispon.datasource.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class LisponDB_Impl extends LisponDB {
    /**
     * Volatile so the unlocked read in getFailedOrderDao sees a fully constructed DAO published by
     * another thread.
     */
    private volatile FailedOrderDao _failedOrderDao;

    private volatile LiveGiftInfoDao _liveGiftInfoDao;

    private volatile ConfigurationCache _configurationCache;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 3 is the schema version; a database opened at version 2 runs the registered migrations
        // and then validateMigration.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Composite primary key on purchase and key, which FailedOrderDaoImpl relies on
                // for replace-on-insert and its two-column delete.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `FailedOrder` (`purchase` TEXT NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`purchase`, `key`))");
                // id is an autoincrementing primary key; every TEXT column is nullable and every
                // INTEGER column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LiveGiftInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `realId` TEXT, `type` INTEGER NOT NULL, `updateTimestamp` INTEGER NOT NULL, `vaqaRanking` INTEGER NOT NULL, `price` INTEGER NOT NULL, `title` TEXT, `shopIcon` TEXT, `incomeIcon` TEXT, `msgIcon` TEXT, `msgGifIcon` TEXT, `msgSvgaIcon` TEXT, `portraitIcon` TEXT, `duration` INTEGER NOT NULL, `dismissAnimation` INTEGER NOT NULL, `priceType` INTEGER NOT NULL, `parentRealId` TEXT)");
                // Same columns and key as the statement in MIGRATION_2_3, so new and upgraded
                // databases end with the same Configuration table and both pass validateMigration.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Configuration` (`config_key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`config_key`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the identity hash that RoomOpenHelper checks on each open; it must
                // equal the first hash passed to the constructor below, or opening fails.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2de6ad30cfbefee3074b81f560aaed87\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Removes the three entity tables but leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `FailedOrder`");
                _db.execSQL("DROP TABLE IF EXISTS `LiveGiftInfo`");
                _db.execSQL("DROP TABLE IF EXISTS `Configuration`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // The null check skips the loop when no callbacks were registered on the builder.
                if (LisponDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = LisponDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LisponDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection on the database object, then sets up change tracking
                // before any onOpen callback runs.
                LisponDB_Impl.this.mDatabase = _db;
                LisponDB_Impl.this.internalInitInvalidationTracker(_db);
                if (LisponDB_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = LisponDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        LisponDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each table's expected columns, foreign keys and indices are built here and
                // compared with what TableInfo.read finds on disk; the last Column argument is the
                // column's position in the primary key, 0 meaning not part of it, so purchase is 1
                // and key is 2.
                final HashMap<String, TableInfo.Column> _columnsFailedOrder = new HashMap<>(2);
                _columnsFailedOrder.put("purchase", new TableInfo.Column("purchase", "TEXT", true, 1));
                _columnsFailedOrder.put("key", new TableInfo.Column("key", "TEXT", true, 2));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFailedOrder = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesFailedOrder = new HashSet<>(0);
                final TableInfo _infoFailedOrder = new TableInfo("FailedOrder", _columnsFailedOrder, _foreignKeysFailedOrder, _indicesFailedOrder);
                final TableInfo _existingFailedOrder = TableInfo.read(_db, "FailedOrder");
                // Any difference, such as a missing column or a changed NOT NULL flag, throws and
                // stops the open, so a migration must leave the schema identical to
                // createAllTables.
                if (!_infoFailedOrder.equals(_existingFailedOrder)) {
                    throw new IllegalStateException("Migration didn't properly handle FailedOrder(com.alredor.lispon.datasource.model.FailedOrder).\n"
                            + " Expected:\n" + _infoFailedOrder + "\n"
                            + " Found:\n" + _existingFailedOrder);
                }
                // 17 entries, one per column of the LiveGiftInfo CREATE statement; only id has a
                // primary-key position.
                final HashMap<String, TableInfo.Column> _columnsLiveGiftInfo = new HashMap<>(17);
                _columnsLiveGiftInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsLiveGiftInfo.put("realId", new TableInfo.Column("realId", "TEXT", false, 0));
                _columnsLiveGiftInfo.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                _columnsLiveGiftInfo.put("updateTimestamp", new TableInfo.Column("updateTimestamp", "INTEGER", true, 0));
                _columnsLiveGiftInfo.put("vaqaRanking", new TableInfo.Column("vaqaRanking", "INTEGER", true, 0));
                _columnsLiveGiftInfo.put("price", new TableInfo.Column("price", "INTEGER", true, 0));
                _columnsLiveGiftInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0));
                _columnsLiveGiftInfo.put("shopIcon", new TableInfo.Column("shopIcon", "TEXT", false, 0));
                _columnsLiveGiftInfo.put("incomeIcon", new TableInfo.Column("incomeIcon", "TEXT", false, 0));
                _columnsLiveGiftInfo.put("msgIcon", new TableInfo.Column("msgIcon", "TEXT", false, 0));
                _columnsLiveGiftInfo.put("msgGifIcon", new TableInfo.Column("msgGifIcon", "TEXT", false, 0));
                _columnsLiveGiftInfo.put("msgSvgaIcon", new TableInfo.Column("msgSvgaIcon", "TEXT", false, 0));
                _columnsLiveGiftInfo.put("portraitIcon", new TableInfo.Column("portraitIcon", "TEXT", false, 0));
                _columnsLiveGiftInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
                _columnsLiveGiftInfo.put("dismissAnimation", new TableInfo.Column("dismissAnimation", "INTEGER", true, 0));
                _columnsLiveGiftInfo.put("priceType", new TableInfo.Column("priceType", "INTEGER", true, 0));
                _columnsLiveGiftInfo.put("parentRealId", new TableInfo.Column("parentRealId", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLiveGiftInfo = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesLiveGiftInfo = new HashSet<>(0);
                final TableInfo _infoLiveGiftInfo = new TableInfo("LiveGiftInfo", _columnsLiveGiftInfo, _foreignKeysLiveGiftInfo, _indicesLiveGiftInfo);
                final TableInfo _existingLiveGiftInfo = TableInfo.read(_db, "LiveGiftInfo");
                if (!_infoLiveGiftInfo.equals(_existingLiveGiftInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle LiveGiftInfo(com.alredor.lispon.datasource.model.live.LiveGiftInfo).\n"
                            + " Expected:\n" + _infoLiveGiftInfo + "\n"
                            + " Found:\n" + _existingLiveGiftInfo);
                }
                // This is the table MIGRATION_2_3 creates, so its statement must match these
                // entries: config_key as the only key and both columns NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsConfiguration = new HashMap<>(2);
                _columnsConfiguration.put("config_key", new TableInfo.Column("config_key", "TEXT", true, 1));
                _columnsConfiguration.put("value", new TableInfo.Column("value", "TEXT", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysConfiguration = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesConfiguration = new HashSet<>(0);
                final TableInfo _infoConfiguration = new TableInfo("Configuration", _columnsConfiguration, _foreignKeysConfiguration, _indicesConfiguration);
                final TableInfo _existingConfiguration = TableInfo.read(_db, "Configuration");
                if (!_infoConfiguration.equals(_existingConfiguration)) {
                    throw new IllegalStateException("Migration didn't properly handle Configuration(com.alredor.lispon.datasource.model.Configuration).\n"
                            + " Expected:\n" + _infoConfiguration + "\n"
                            + " Found:\n" + _existingConfiguration);
                }
            }
        }, "2de6ad30cfbefee3074b81f560aaed87", "a682487e849a015d3c58172231c60bde");
        // Passes the file name from the builder and the RoomOpenHelper as callback, so the
        // factory's helper sends create, upgrade and open events to the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the tables whose writes the tracker watches; a table left out here would not
        // notify observers when it changes.
        return new InvalidationTracker(this, "FailedOrder", "LiveGiftInfo",  "Configuration");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes commit together; if one throws, none is kept.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `FailedOrder`");
            _db.execSQL("DELETE FROM `LiveGiftInfo`");
            _db.execSQL("DELETE FROM `Configuration`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FailedOrderDao getFailedOrderDao() {
        // The fast path reads the volatile field without locking; the block synchronized on this
        // database builds the DAO at most once.
        if (_failedOrderDao != null) {
            return _failedOrderDao;
        } else {
            synchronized(this) {
                if(_failedOrderDao == null) {
                    _failedOrderDao = new FailedOrderDaoImpl(this);
                }
                return _failedOrderDao;
            }
        }
    }

    @Override
    public LiveGiftInfoDao getLiveGiftInfoDao() {
        if (_liveGiftInfoDao != null) {
            return _liveGiftInfoDao;
        } else {
            synchronized(this) {
                if(_liveGiftInfoDao == null) {
                    _liveGiftInfoDao = new LiveGiftDao(this);
                }
                return _liveGiftInfoDao;
            }
        }
    }

    @Override
    public ConfigurationCache getConfigurationCache() {
        // Returns the ConfigurationDao that RemoteConfigurationCache forwards its reads and writes
        // to.
        if (_configurationCache != null) {
            return _configurationCache;
        } else {
            synchronized(this) {
                if(_configurationCache == null) {
                    _configurationCache = new ConfigurationDao(this);
                }
                return _configurationCache;
            }
        }
    }
}
