/*
 * Implements FailedOrderDao against the FailedOrder table, whose primary key is purchase and key
 * together. Insert and delete each run one statement from a reusable adapter inside their own
 * transaction. getAll runs a SELECT with no parameters and builds one FailedOrder per row. Both
 * adapters bind purchase first and key second, so an object read back by getAll can be passed to
 * delete to remove exactly that row.
 */
package com.alredor.lispon.datasource.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.alredor.lispon.datasource.model.FailedOrder;

import java.util.ArrayList;
import java.util.List;

public class FailedOrderDaoImpl implements FailedOrderDao {

    private final RoomDatabase database;
    private final EntityInsertionAdapter<FailedOrder> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<FailedOrder> deletionAdapter;

    public FailedOrderDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FailedOrder>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE on the composite key means inserting the same purchase and key
                // twice leaves one row, without a duplicate or a constraint error.
                return "INSERT OR REPLACE INTO `FailedOrder`(`purchase`,`key`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FailedOrder value) {
                if (value.getPurchase() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPurchase());
                }
                if (value.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKey());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<FailedOrder>(database) {
            @Override
            public String createQuery() {
                // Matching on both columns removes only the row whose purchase and key both equal
                // the object's; a null field binds NULL and so matches no row.
                return "DELETE FROM `FailedOrder` WHERE `purchase` = ? AND `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FailedOrder value) {
                if (value.getPurchase() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getPurchase());
                }
                if (value.getKey() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getKey());
                }
            }
        };
    }

    @Override
    public void insert(FailedOrder failedOrder) {
        // On an exception setTransactionSuccessful is skipped and endTransaction rolls the insert
        // back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(failedOrder);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(FailedOrder failedOrder) {
        database.beginTransaction();
        try {
            // handle runs the DELETE for this one object; when no row matches, the table is
            // unchanged and the transaction still commits.
            deletionAdapter.handle(failedOrder);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<FailedOrder> getAll() {
        final String _sql = "SELECT * FROM FailedOrder";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfPurchase = _cursor.getColumnIndexOrThrow("purchase");
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            // getCount sizes the list up front; an empty table yields an empty list, never null.
            final List<FailedOrder> _result = new ArrayList<FailedOrder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FailedOrder _item;
                final String _tmpPurchase;
                _tmpPurchase = _cursor.getString(_cursorIndexOfPurchase);
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                _item = new FailedOrder(_tmpPurchase, _tmpKey);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Executed on every path, so the cursor is closed and the query object released even
            // if a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
}
