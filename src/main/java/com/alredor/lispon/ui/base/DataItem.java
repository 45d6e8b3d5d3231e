/*
 * Wraps one data value for a list. Two items are equal exactly when their data are equal or both
 * null, whatever their subclass or getType(), and hashCode is derived from the same data.
 */
package com.alredor.lispon.ui.base;

/**
 * DataObject item in list
 */
@Deprecated
public abstract class DataItem<T> {
    private T data;

    public DataItem(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DataItem)) return false;

        DataItem<?> dataItem = (DataItem<?>) o;

        if (data != null ? !data.equals(dataItem.data) : dataItem.data != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return data != null ? data.hashCode() : 0;
    }

    public abstract int getType();
}
