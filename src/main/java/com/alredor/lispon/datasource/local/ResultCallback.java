package com.alredor.lispon.datasource.local;

/**
 * @ProjectName: lispon
 * @Package: com.alredor.lispon.datasource.local
 * @Description: 接收单体数据库操作结果
 */
public interface ResultCallback<T> {

    /**
     * Called with the result of a database operation.
     */
    void accept(T data);
}
