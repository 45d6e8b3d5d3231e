/*
 * Shows a paged list of answers for one banner album inside the shared hot-list screen of
 * BaseHotActivity. start passes the title and banner id as extras, and onCreate copies them into
 * fields and sets dataSourceKey before the base onCreate runs. The base class then calls
 * loadInitialData for the first request and loadMore with its pageNumber for later pages. Both
 * requests are keyed by albumBannerId.
 */
package com.alredor.lispon.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BannerAlbumWrap;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.ui.search.BaseHotActivity;

import java.util.List;

public class BannerAlbumActivity extends BaseHotActivity {
    private String title;
    private String albumBannerId;
    /**
     * Static field, the last banner opened, whose album the player list pages through; each screen
     * requests its own albumBannerId.
     */
    public static String bannerId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a context that is not an Activity,
     * such as the application.
     */
    public static void start(Context context, String title, String id) {
        Intent intent = new Intent(context, BannerAlbumActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("bannerId", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            bannerId = getIntent().getStringExtra("bannerId");
            albumBannerId = bannerId;
        }

        // finish only marks the screen to close; execution continues, so the base onCreate still
        // runs.
        if (TextUtils.isEmpty(bannerId)) {
            finish();
        }
        // Set before super.onCreate so the key is already in place when the base setup runs.
        dataSourceKey = "data_from_popular_banner";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageTitle() {
        return title;
    }

    @Override
    protected void loadExtraData() {
    }

    @Override
    protected void loadInitialData() {
        RemoteApi.getBannerAlbum(albumBannerId, new LegacyCallback() {
            @Override
            public void onCallback(Object o) {
                onBannerResponse((LspResponse) o);
            }

            public void onBannerResponse(LspResponse<BannerAlbumWrap> response) {
            }
        });
    }

    @Override
    protected void loadMore() {
        // pageNumber belongs to the base class; this request only reads it.
        RemoteApi.loadBannerAlbum(albumBannerId, pageNumber, new LegacyCallback() {
            @Override
            public void onCallback(Object o) {
                onRecommendResponse((LspResponse) o);
            }

            public void onRecommendResponse(LspResponse<List<RecommendAnswer>> response) {
            }
        });
    }
}
