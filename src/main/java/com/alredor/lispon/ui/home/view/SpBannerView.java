/*
 * Shows a banner with a title, an optional subhead and up to three ranked user portraits fetched
 * from the ranking API for a given SpType. load() decides whether to request again, and the view
 * itself is the Retrofit callback. A usable reply becomes an SpBannerModel, marks the data loaded
 * and is rendered, while a failure clears loaded so the next load() retries. The banner starts
 * hidden and becomes visible at 72 dp high only when a render has at least one user; an empty list
 * collapses it to zero height.
 */
package com.alredor.lispon.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alredor.library.utils.DensityUtils;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.datasource.model.Varanking;
import com.alredor.lispon.datasource.model.home.SpBannerModel;
import com.alredor.lispon.datasource.model.home.SpType;
import com.alredor.lispon.datasource.model.home.SpUserModel;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpBannerView extends RelativeLayout implements Callback<LspResponse<Varanking>> {

    private TextView titleView;
    private TextView subheadView;
    private TextView emptyView;
    private LinearLayout usersLayout;
    private SpBannerModel model;
    // store this tag when load network
    private SpType spType;
    private String subHead;
    /**
     * True only after a usable reply has been rendered; both load(null) and a failed request clear
     * it.
     */
    private boolean loaded;

    public SpBannerView(Context context) {
        super(context);
        init(context);
    }

    public SpBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SpBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // These params are set here so getLayoutParams() in render is non-null; a parent adding
        // the view may replace them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 72)));
        LayoutInflater.from(context).inflate(R.layout.layout_sp_banner, this, true);

        titleView = (TextView) findViewById(R.id.tv_title);
        subheadView = (TextView) findViewById(R.id.tv_subhead);
        emptyView = (TextView) findViewById(R.id.tv_empty_sp);
        usersLayout = (LinearLayout) findViewById(R.id.layout_sp_users);

        setBackgroundResource(R.drawable.shape_sp_banner_bg);
        // Starts hidden until a reply with users arrives.
        setVisibility(GONE);

        loaded = false;
    }

    public void load(SpType type, String subHead, boolean force) {
        // A null type hides the banner and clears spType, so any reply still in flight is ignored.
        if (type == null ) {
            spType = null;
            setVisibility(GONE);
            loaded = false;
        } else if (model == null || spType == null || type.ordinal() != spType.ordinal() || !loaded || force) {
            spType = type;
            RemoteApi.enqueueVaRankings(spType.getType(), spType.getCategory(), this);
            // Kept for the reply, which copies it into the model it builds.
            this.subHead = subHead;
        }
    }

    public void setData(SpBannerModel model) {
        this.model = model;
        render();
    }

    private void render() {
        if (model != null) {
            this.titleView.setText(model.title);
            // An empty subhead leaves whatever text the view already showed.
            if (!TextUtils.isEmpty(model.subHead)) {
                this.subheadView.setText(model.subHead);
            }
            if (model.spUsers == null || model.spUsers.isEmpty()) {
                emptyView.setVisibility(VISIBLE);
                usersLayout.setVisibility(GONE);
                // Collapses the height as well as hiding the view, so it takes no space.
                getLayoutParams().height = 0;
                setVisibility(GONE);
            } else {
                emptyView.setVisibility(GONE);
                usersLayout.setVisibility(VISIBLE);
                // Old portraits are removed first so repeated renders do not stack children.
                usersLayout.removeAllViews();
                //render users
                for (int i = 0; i < 3 && i < model.spUsers.size(); i++) {
                    SpUserView userView = new SpUserView(getContext());
                    int markResId;
                    if (i == 0) {
                        markResId = R.drawable.topva_mark1;
                    } else if (i == 1) {
                        markResId = R.drawable.topva_mark2;
                    } else {
                        markResId = R.drawable.topva_mark3;
                    }
                    userView.bind(model.spUsers.get(i).portrait, markResId);
                    usersLayout.addView(userView);
                }
                getLayoutParams().height = DensityUtils.dpToPx(getContext(), 72);
                setVisibility(VISIBLE);
            }
        }
    }

    /*
     * Network Response
     */
    @Override
    public void onResponse(Call<LspResponse<Varanking>> call, Response<LspResponse<Varanking>> response) {
        // A type still being set, HTTP success, the body's success flag, data and a non-null list
        // must all hold; otherwise the reply is dropped and loaded keeps its value.
        if (spType != null && response.isSuccessful() && response.body().isSuccess() && response.body().data != null && response.body().data.vaList != null ) {
            List<User> orig = response.body().data.vaList;
            //Adapter
            SpBannerModel model = new SpBannerModel();
            // Uses spType at reply time; a reply arriving after load(null) is ignored.
            model.title = spType.getTitle();
            model.subHead = subHead;
            // Only id, portrait and nickname are carried over from each User.
            model.spUsers = new ArrayList<>(orig.size());
            for (User u: orig) {
                SpUserModel s = new SpUserModel();
                s.id = u.id;
                s.portrait = u.portrait;
                s.userNick = u.userNick;
                model.spUsers.add(s);
            }
            loaded = true;
            setData(model);
        }
    }

    @Override
    public void onFailure(Call<LspResponse<Varanking>> call, Throwable t) {
        // The next load() then requests again even with the same type.
        loaded = false;
    }


}
