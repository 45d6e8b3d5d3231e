/*
 * Holds a list of voice users and a visitor count.
 */
package com.alredor.lispon.datasource.model;

import java.util.List;

public class VoiceActivityInfo {
    public List<VoiceUser>  users;
    public int visitorCount;

}
