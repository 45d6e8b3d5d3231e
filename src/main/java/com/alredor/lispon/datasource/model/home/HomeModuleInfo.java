/*
 * Describes one module of items, each exposing an int id through GetId, plus text fields for its
 * type, title and pictures.
 */
package com.alredor.lispon.datasource.model.home;

import com.alredor.library.utils.INoProGuard;

import java.util.List;

public class HomeModuleInfo<T extends HomeModuleInfo.GetId> implements INoProGuard {
    public interface GetId {
        int getId();
    }

    private static int idCreator = 0;
    /**
     * Each instance takes the next value of a static counter, so ids differ within one process
     * run.
     */
    public int id = idCreator++;
    public String type;
    public String title;
    public String moduleName;
    public String configKey;
    public List<T> list;
    public String detailPic;
}
