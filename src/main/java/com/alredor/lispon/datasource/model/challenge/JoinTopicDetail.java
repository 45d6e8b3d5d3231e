/*
 * Topic entry with id, title, voice count and a list of RecommendAnswer items; GetId exposes the
 * id through the HomeModuleInfo interface.
 */
package com.alredor.lispon.datasource.model.challenge;

import com.alredor.library.utils.INoProGuard;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo;

import java.io.Serializable;
import java.util.List;

public class JoinTopicDetail implements INoProGuard,HomeModuleInfo.GetId,Serializable {
    public int id;
    public String title;
    public int voiceCount;

    /**
     * Both flags start false on construction, and nothing in this class changes them.
     */
    public boolean isShow = false;
    public boolean isInit = false;

    public List<RecommendAnswer> list;//お題についての具体的な情報
    @Override
    public int getId() {
        return id;
    }
}
