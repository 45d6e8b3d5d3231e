/*
 * Banner data: a title, a subheading and the list of users shown.
 */
package com.alredor.lispon.datasource.model.home;

import java.util.List;

public class SpBannerModel {

    public String title;
    public String subHead;
    public List<SpUserModel> spUsers;

}
