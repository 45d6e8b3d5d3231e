/*
 * Records an uploaded image's url, file name and pixel size; toString prints all four fields on
 * one readable line.
 */
package com.alredor.lispon.datasource.model;

import com.alredor.library.utils.INoProGuard;

/**
 * 多媒体订单中的照片信息
 *
 */
public class UploadImageInfo implements INoProGuard {
    public String url;
    public String fileName;
    public int width;
    public int height;

    @Override
    public String toString() {
        return "UploadImageInfo{" +
                "url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
