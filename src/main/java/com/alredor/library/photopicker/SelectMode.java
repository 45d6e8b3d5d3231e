package com.alredor.library.photopicker;

/**
 * How many photos PhotoPickerActivity lets the user pick. Callers pass it in the intent as the
 * number its toString gives (extra "select_count_mode").
 */
public enum SelectMode {
    /**
     * One photo: a tap returns it at once.
     */
    SINGLE(0),
    /**
     * Up to "max_select_count" photos, returned with the done button.
     */
    MULTI(1);

    private final int value;

    SelectMode(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
