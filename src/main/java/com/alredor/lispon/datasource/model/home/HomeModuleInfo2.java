/*
 * Plain holder of a boolean flag and an int index, with no behaviour.
 */
package com.alredor.lispon.datasource.model.home;

import com.alredor.library.utils.INoProGuard;

public class HomeModuleInfo2 implements INoProGuard {
    public boolean setted;
    public int index;
}
