/*
 * Reads and writes rows of the SQLite Configuration table through the given RoomDatabase. Saving
 * sends every item through one reusable INSERT OR REPLACE statement inside a single transaction,
 * so an existing config_key has its value overwritten. Lookup binds one parameter, runs a SELECT
 * and maps the first row to a Configuration.
 */
package com.alredor.lispon.datasource.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.alredor.lispon.datasource.model.Configuration;

import java.util.List;

/**
 * @ProjectName: lispon
 * @Package: com.alredor.lispon.datasource.local
 * @Description: 缓存配置
 */
public class ConfigurationDao extends ConfigurationCache {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<Configuration> insertionAdapter;

    public ConfigurationDao(RoomDatabase database) {
        this.database = database;
        // Binds the key to parameter 1 and the value to parameter 2, matching the column order in
        // the INSERT; a null field is bound as SQL NULL, and the table declares both columns NOT
        // NULL.
        this.insertionAdapter = new EntityInsertionAdapter<Configuration>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Configuration`(`config_key`,`value`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Configuration value) {
                if (value.getKey() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getKey());
                }
                if (value.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getValue());
                }
            }
        };
    }

    @Override
    public void saveConfigurations(List<Configuration> configurations) {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
        // no item of the list is kept.
        database.beginTransaction();
        try {
            insertionAdapter.insert(configurations);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Configuration getConfiguration(String key) {
        final String _sql = "SELECT * FROM Configuration WHERE config_key = (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null key binds NULL, and config_key = NULL is never true in SQL, so the lookup then
        // returns null.
        if (key == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, key);
        }
        Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("config_key");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final Configuration _result;
            // config_key is the primary key, so at most one row can match; no match gives null
            // rather than an exception.
            if (_cursor.moveToFirst()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                _result = new Configuration(_tmpKey,_tmpValue);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Runs on every path, so the cursor is closed and the acquired query is released even
            // when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
