package com.alredor.library.widget;

/**
 * 获取数据
 */

public interface ItemProvider<T> {
    /**
     * 根据位置获取对应的条目
     * @param position 位置索引
     */
    T getItem(int position);
}
