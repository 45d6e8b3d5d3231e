/*
 * Result of an upload: the stored file name and its url.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

public class UploadResult implements INoProGuard {
    public String fileName;
    public String url;
}
