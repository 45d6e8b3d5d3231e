/*
 * Declares the stored failed-order operations: read all rows, insert one, delete one.
 */
package com.alredor.lispon.datasource.local;

import com.alredor.lispon.datasource.model.FailedOrder;

import java.util.List;

public interface FailedOrderDao {

    List<FailedOrder> getAll();

    void insert(FailedOrder failedOrder);

    void delete(FailedOrder failedOrder);
}
