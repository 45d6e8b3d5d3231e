/*
 * Single-method contract that loads a module by its id string.
 */
package com.alredor.lispon.ui.home;

public interface SongSheetLoader {
    void loadModule(String moduleId);
}
