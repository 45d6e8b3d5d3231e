package com.alredor.library.photopicker;

/**
 * One image of the device's media store.
 */
public class Photo {
    public long id;
    public String path;

    public Photo(long id, String path) {
        this.id = id;
        this.path = path;
    }
}
