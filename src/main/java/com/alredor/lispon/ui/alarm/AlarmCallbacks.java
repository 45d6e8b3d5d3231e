/*
 * Three single-method listeners that report whether an alarm insert, delete or update succeeded.
 */
package com.alredor.lispon.ui.alarm;

public class AlarmCallbacks {

    public interface InsertCallback {
        void onInserted(boolean success);
    }

    public interface DeleteCallback {
        void onDeleted(boolean success);
    }

    public interface UpdateCallback {
        void onUpdated(boolean success);
    }
}
