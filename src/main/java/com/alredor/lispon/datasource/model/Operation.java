/*
 * Holds a single operation word string.
 */
package com.alredor.lispon.datasource.model;

/**
 * 操作语
 */
public class Operation {
    public String opWord;
}
