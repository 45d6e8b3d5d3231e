/*
 * Groups two MusicInfo lists under a searched nickname.
 */
package com.alredor.lispon.datasource.model;

import java.util.List;

public class SongListSearchResult {

    public String        vaNickName;
    public List<MusicInfo> vc;
    public List<MusicInfo> vavc;
}
