/*
 * Callbacks through which HomePresenter pushes home screen state: every home section once all four
 * loads finish, the live module, preloaded portrait URLs, pages of extra module items or a
 * module's end, and the loading indicator; getContext supplies the context for Glide preloading.
 */
package com.alredor.lispon.ui.home;

import android.content.Context;

import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.alarm.Bell;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo;
import com.alredor.lispon.datasource.model.home.HomeModuleInfo2;
import com.alredor.lispon.datasource.model.home.HomeRecLive;
import com.alredor.lispon.datasource.model.podcast.Podcast;
import com.alredor.lispon.presenter.BaseView;

import java.util.List;

public interface HomeView extends BaseView {

    void showHome(List<BannerInfo> banners, List<HomeModuleInfo<?>> modules, List<Bell> bells, List<Podcast> podcasts);

    void showPortraits(int version, List<String> urls);

    void showModuleSongs(List<?> songs, String moduleName);

    void showModuleEnd(String moduleName);

    void showLive(HomeModuleInfo2 liveModule, List<HomeRecLive> recLives);

    void setLoading(boolean loading);

    Context getContext();
}
