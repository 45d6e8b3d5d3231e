/*
 * One user entry: id, portrait image and nickname.
 */
package com.alredor.lispon.datasource.model.home;

public class SpUserModel {

    public long id;
    public String portrait;
    public String userNick;

}
