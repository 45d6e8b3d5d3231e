/*
 * Holds a folder's id, name, cover and photos, with equality by case-insensitive name.
 */
package com.alredor.library.photopicker;

import java.util.List;

public class PhotoFolder {
    public String id;
    public String name;
    public Photo cover;
    public List<Photo> photos;

    @Override
    public boolean equals(Object o) {
        try {
            PhotoFolder other = (PhotoFolder) o;
            return this.name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // Reached after a failed cast, so non-folders compare by identity.
        return super.equals(o);
    }
}
