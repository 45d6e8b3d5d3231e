/*
 * Serializable tag holding an id and text content, with a fixed serial version.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

import java.io.Serializable;

public class Tag implements INoProGuard, Serializable {
    private static final long serialVersionUID = -359897371086333380L;
    public int id;
    public String content;
}
