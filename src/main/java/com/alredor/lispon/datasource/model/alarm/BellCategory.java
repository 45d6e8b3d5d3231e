/*
 * Holds one bell category as a numeric type code paired with its display name.
 */
package com.alredor.lispon.datasource.model.alarm;

public class BellCategory {

    /**
     * bellType : 1
     * bellTypeName : 実写
     */

    public int bellType;
    public String bellTypeName;

}
