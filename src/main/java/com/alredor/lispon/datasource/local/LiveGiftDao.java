/*
 * Stores and reads LiveGiftInfo rows in a Room SQLite database. The constructor builds one
 * prepared insert and one prepared delete against the given database, and the three DAO methods
 * use them. insertAll writes a whole list in one transaction, deleteAll clears the table in one
 * transaction, and getAll reads every row back into new LiveGiftInfo objects. The column order in
 * the insert SQL, the bind positions in bind() and the column names read in getAll must all agree,
 * so changing one field means changing all three places.
 */
package com.alredor.lispon.datasource.local;

import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alredor.lispon.datasource.model.live.LiveGiftInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveGiftDao implements LiveGiftInfoDao {
    /**
     * Database shared by both prepared statements and by getAll; every transaction and query in
     * this class goes through it.
     */
    private final android.arch.persistence.room.RoomDatabase __db;
    /**
     * Builds and binds the INSERT OR REPLACE statement for a single entity; insert(list) repeats
     * bind once per element on the same statement.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter<LiveGiftInfo> __insertionAdapterOfLiveGiftInfo;
    /**
     * Reusable DELETE statement; deleteAll must acquire it before use and release it afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LiveGiftDao(android.arch.persistence.room.RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfLiveGiftInfo = new android.arch.persistence.room.EntityInsertionAdapter<LiveGiftInfo>(roomDatabase) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, so an entity left with the default id
                // lets the table apply its own rule for a missing key. OR REPLACE makes a row that
                // collides on a unique key replace the stored one instead of failing.
                return "INSERT OR REPLACE INTO `LiveGiftInfo`(`id`,`realId`,`type`,`updateTimestamp`,`vaqaRanking`,`price`,`title`,`shopIcon`,`incomeIcon`,`msgIcon`,`msgGifIcon`,`msgSvgaIcon`,`portraitIcon`,`duration`,`dismissAnimation`,`priceType`,`parentRealId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds each column by its 1-based position; null strings are bound as SQL NULL
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement supportSQLiteStatement, LiveGiftInfo liveGiftInfo) {
                // Primitive fields are bound directly with bindLong; only the String fields below
                // need a null check.
                supportSQLiteStatement.bindLong(1, liveGiftInfo.id);
                if (liveGiftInfo.realId == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, liveGiftInfo.realId);
                }
                supportSQLiteStatement.bindLong(3, liveGiftInfo.type);
                supportSQLiteStatement.bindLong(4, liveGiftInfo.updateTimestamp);
                supportSQLiteStatement.bindLong(5, liveGiftInfo.vaqaRanking);
                supportSQLiteStatement.bindLong(6, liveGiftInfo.price);
                if (liveGiftInfo.title == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, liveGiftInfo.title);
                }
                if (liveGiftInfo.shopIcon == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, liveGiftInfo.shopIcon);
                }
                if (liveGiftInfo.incomeIcon == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, liveGiftInfo.incomeIcon);
                }
                if (liveGiftInfo.msgIcon == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindString(10, liveGiftInfo.msgIcon);
                }
                if (liveGiftInfo.msgGifIcon == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, liveGiftInfo.msgGifIcon);
                }
                if (liveGiftInfo.msgSvgaIcon == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, liveGiftInfo.msgSvgaIcon);
                }
                if (liveGiftInfo.portraitIcon == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, liveGiftInfo.portraitIcon);
                }
                // Positions 14 to 17 follow the column list order duration, dismissAnimation,
                // priceType, parentRealId; shifting any of them would write values into the wrong
                // columns.
                supportSQLiteStatement.bindLong(14, liveGiftInfo.duration);
                supportSQLiteStatement.bindLong(15, liveGiftInfo.dismissAnimation);
                supportSQLiteStatement.bindLong(16, liveGiftInfo.priceType);
                if (liveGiftInfo.parentRealId == null) {
                    supportSQLiteStatement.bindNull(17);
                } else {
                    supportSQLiteStatement.bindString(17, liveGiftInfo.parentRealId);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row in LiveGiftInfo is removed.
                return "DELETE  FROM LiveGiftInfo";
            }
        };
    }

    @Override
    public void insertAll(List<LiveGiftInfo> list) {
        // Runs the insert inside a transaction that is marked successful before it ends
        this.__db.beginTransaction();
        try {
            // If any element fails, the exception skips setTransactionSuccessful and
            // endTransaction rolls back, so no part of the list is kept; an empty list commits an
            // empty transaction.
            this.__insertionAdapterOfLiveGiftInfo.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released in the finally block after
        // endTransaction, so it is handed back even when the delete throws.
        android.arch.persistence.db.SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Reached only when the delete did not throw; otherwise the rollback leaves the
            // table's rows in place.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(statement);
        }
    }

    @Override
    public List<LiveGiftInfo> getAll() {
        List<LiveGiftInfo> arrayList;
        // Takes a pooled query with zero bind arguments; it must be released once the cursor is
        // finished, which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM LiveGiftInfo", 0);
        Cursor cursor = this.__db.query(query);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if any of these seventeen names is absent, so a mismatched schema fails here
            // rather than partway through reading.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int realIdIndex = cursor.getColumnIndexOrThrow("realId");
            int typeIndex = cursor.getColumnIndexOrThrow("type");
            int updateTimestampIndex = cursor.getColumnIndexOrThrow("updateTimestamp");
            int vaqaRankingIndex = cursor.getColumnIndexOrThrow("vaqaRanking");
            int priceIndex = cursor.getColumnIndexOrThrow("price");
            int titleIndex = cursor.getColumnIndexOrThrow("title");
            int shopIconIndex = cursor.getColumnIndexOrThrow("shopIcon");
            int incomeIconIndex = cursor.getColumnIndexOrThrow("incomeIcon");
            int msgIconIndex = cursor.getColumnIndexOrThrow("msgIcon");
            int msgGifIconIndex = cursor.getColumnIndexOrThrow("msgGifIcon");
            int msgSvgaIconIndex = cursor.getColumnIndexOrThrow("msgSvgaIcon");
            int portraitIconIndex = cursor.getColumnIndexOrThrow("portraitIcon");
            int durationIndex = cursor.getColumnIndexOrThrow("duration");
            int dismissAnimationIndex = cursor.getColumnIndexOrThrow("dismissAnimation");
            int priceTypeIndex = cursor.getColumnIndexOrThrow("priceType");
            int parentRealIdIndex = cursor.getColumnIndexOrThrow("parentRealId");
            // Presized to the row count; an empty table yields an empty list, never null.
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                LiveGiftInfo liveGiftInfo = new LiveGiftInfo();
                liveGiftInfo.id = cursor.getInt(idIndex);
                // getString returns null for a NULL column, matching how bind stores null strings
                // as NULL.
                liveGiftInfo.realId = cursor.getString(realIdIndex);
                liveGiftInfo.type = cursor.getInt(typeIndex);
                // updateTimestamp is the only column read with getLong; every other numeric column
                // uses getInt.
                liveGiftInfo.updateTimestamp = cursor.getLong(updateTimestampIndex);
                liveGiftInfo.vaqaRanking = cursor.getInt(vaqaRankingIndex);
                liveGiftInfo.price = cursor.getInt(priceIndex);
                liveGiftInfo.title = cursor.getString(titleIndex);
                liveGiftInfo.shopIcon = cursor.getString(shopIconIndex);
                liveGiftInfo.incomeIcon = cursor.getString(incomeIconIndex);
                liveGiftInfo.msgIcon = cursor.getString(msgIconIndex);
                liveGiftInfo.msgGifIcon = cursor.getString(msgGifIconIndex);
                liveGiftInfo.msgSvgaIcon = cursor.getString(msgSvgaIconIndex);
                liveGiftInfo.portraitIcon = cursor.getString(portraitIconIndex);
                liveGiftInfo.duration = cursor.getInt(durationIndex);
                liveGiftInfo.dismissAnimation = cursor.getInt(dismissAnimationIndex);
                liveGiftInfo.priceType = cursor.getInt(priceTypeIndex);
                liveGiftInfo.parentRealId = cursor.getString(parentRealIdIndex);
                arrayList.add(liveGiftInfo);
            }
        } finally {
            // The cursor is closed and the query released even if reading throws; the list is
            // returned only after both.
            cursor.close();
            query.release();
        }
        return arrayList;
    }
}
