/*
 * Single-method predicate: test returns true when the given value of T passes.
 */
package com.alredor.lispon.util;

public interface Filter2<T> {
    boolean test(T t);
}
