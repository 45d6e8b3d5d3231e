/*
 * Serializable wrapper around a plain list of tag strings; it declares the same serialVersionUID
 * value as Tag.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;
import java.util.List;

public class Tags implements INoProGuard, Serializable {
    private static final long serialVersionUID = -359897371086333380L;
    public List<String> tags;
}
