/*
 * Builds the rows of one ranking list: row 0 is a header with the countdown text, the rank-type
 * buttons and a help link; rows 1 to 3 are the top three users with medal images; later rows show
 * a rank number. items always starts with the header entry, which the constructor adds and
 * setUsers keeps, so the rank shown for a user is its adapter position. RankFragment fills the
 * list through updateHeader, setUsers and appendUsers. A row click looks up the item by the
 * position stored in the view's tag and opens that user's page, while the header's type buttons
 * post a NameCountPair over EventBus, which RankFragment turns into a reload.
 */
package com.alredor.lispon.ui.sp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.ItemSpRankUserTypeBinding;
import com.alredor.lispon.databinding.ItemVarankUserBinding;
import com.alredor.lispon.databinding.ItemVarankUserTopBinding;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * SP 排行榜 列表 Adapter
 *
 */
public class RankListAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, Object>
    implements View.OnClickListener {

  /**
   * Category of the owning fragment, passed to the header holder for its help link and for the
   * NameCountPair it posts.
   */
  private String category;

  public RankListAdapter(Context context, String category) {
    super(context);
    this.category = category;
    // Placeholder header entry; items.get(0) in setUsers and items.set(0) in updateHeader depend
    // on it being present.
    items.add("");
  }

  /**
   * Rank type given to a header holder when the holder is created; updateHeader stores a new value
   * here.
   */
  private int rankType = 1;

  /**
   * Type 0 is the header, 1 is each of the three top rows, and 2 is every later row.
   */
  @Override public int getItemViewType(int position) {
    if (position == 0) return 0;
    else if (position < 4) return 1;
    else return 2;
  }

  /**
   * Replaces the header text, stores the rank type, and redraws only row 0.
   */
  public void updateHeader(int type, String time) {
    items.set(0, time);
    this.rankType = type;
    notifyItemChanged(0);
  }

  /**
   * Swaps in a new user list but keeps the header text; a null list is ignored, and an empty one
   * leaves only the header.
   */
  public void setUsers(List<User> users) {
    if (users != null) {
      String title = items.get(0).toString();
      items.clear();
      items.add(title);
      items.addAll(users);
      notifyDataSetChanged();
    }
  }

  /**
   * Adds users after the current ones; a null or empty list changes nothing.
   */
  public void appendUsers(List<User> users) {
    if (users != null && !users.isEmpty()) {
      items.addAll(users);
      notifyDataSetChanged();
    }
  }

  @Override public View createItemView(ViewGroup parent, int viewType) {
    return viewType == 0 ? inflater.inflate(R.layout.item_sp_rank_user_type, parent, false)
        : viewType == 1 ? inflater.inflate(R.layout.item_varank_user_top, parent, false)
            : inflater.inflate(R.layout.item_varank_user, parent, false);
  }

  /**
   * Only user rows get the adapter as click listener, so onClick never sees the header.
   */
  @Override public ViewHolder newViewHolder(View view, int viewType) {
    ViewHolder viewHolder;
    if (viewType == 0) {
      viewHolder = new RankTypeHolder(category, rankType, view);
    } else if (viewType == 1) {
      view.setOnClickListener(this);
      viewHolder = new TopRankHolder(context, view);
    } else {
      view.setOnClickListener(this);
      viewHolder = new UserRankHolder(context, view);
    }
    return viewHolder;
  }

  /**
   * Binds the row through the base adapter, then adds details that depend on position: a medal for
   * the top three, and the position as rank text for later rows, so row 4 shows "4".
   */
  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    // onClick finds the item through this tag, so it is set again on every bind of a recycled
    // view.
    holder.itemView.setTag(position);
    if (holder instanceof TopRankHolder) {
      TopRankHolder topRankHolder = (TopRankHolder) holder;
      if (GlideWrap.getGlide(context) != null) {
        // Positions 1 and 2 get the first and second medal; the else branch covers position 3, the
        // last top row.
        if (position == 1) {
          GlideWrap.getGlide(context)
              .load(R.drawable.topva_mark1)
              .crossFade()
              .into(topRankHolder.avatarView);
        } else if (position == 2) {
          GlideWrap.getGlide(context)
              .load(R.drawable.topva_mark2)
              .crossFade()
              .into(topRankHolder.avatarView);
        } else {
          GlideWrap.getGlide(context)
              .load(R.drawable.topva_mark3)
              .crossFade()
              .into(topRankHolder.avatarView);
        }
      }
    } else if (holder instanceof UserRankHolder) {
      ((UserRankHolder) holder).rankText.setText("" + position);
    }
  }

  /**
   * The tag is the Integer set in onBindViewHolder; only User items open a page.
   */
  @Override public void onClick(View v) {
    Object object = items.get((Integer) v.getTag());
    if (object instanceof User) {
      PersonPageActivity.start(context, ((User) object).id);
    }
  }

  /**
   * Header holder that shows the countdown title and the rank-type buttons, marked from its own
   * rankType, and opens a help page.
   */
  private static class RankTypeHolder extends ViewHolder
      implements View.OnClickListener {

    private String category;
    private int rankType;

    public RankTypeHolder(String category, int rankType, View itemView) {
      super(itemView);
      this.category = category;
      this.rankType = rankType;
      ((ItemSpRankUserTypeBinding) binding).setUserType(rankType);
      ((ItemSpRankUserTypeBinding) binding).typeVa.setOnClickListener(this);
      ((ItemSpRankUserTypeBinding) binding).typeGeneral.setOnClickListener(this);
      ((ItemSpRankUserTypeBinding) binding).typeMix.setOnClickListener(this);
      ((ItemSpRankUserTypeBinding) binding).howToUse.setOnClickListener(this);
      // The row of type buttons is hidden for the "live" category.
      if (category.equals("live")) {
        ((ItemSpRankUserTypeBinding) binding).userTypeLl.setVisibility(View.GONE);
      } else {
        ((ItemSpRankUserTypeBinding) binding).userTypeLl.setVisibility(View.VISIBLE);
      }
    }

    public void setTitle(String title) {
      ((ItemSpRankUserTypeBinding) binding).time.setText(title);
    }

    /**
     * typeVa selects type 1, typeGeneral 2 and typeMix 0. howToUse opens WebActivity with a help
     * page chosen by category: "live" and "vaqa" have their own page, and every other category
     * gets the default.
     */
    @Override public void onClick(View v) {
      if (((ItemSpRankUserTypeBinding) binding).typeVa == v) {
        switchRankType(1);
      } else if (((ItemSpRankUserTypeBinding) binding).typeGeneral == v) {
        switchRankType(2);
      } else if (((ItemSpRankUserTypeBinding) binding).typeMix == v) {
        switchRankType(0);
      } else if (((ItemSpRankUserTypeBinding) binding).howToUse == v) {
        String url = "https://site.example/castranking/";
        if ("live".equals(category)) {
          url = "http://site.example/sp_live/";
        } else if ("vaqa".equals(category)) {
          url = "http://site.example/sp_request/";
        }
        Intent intent = new Intent(v.getContext(), WebActivity.class);
        intent.putExtra("intent_extra_key_url", url);
        v.getContext().startActivity(intent);
      }
    }

    /**
     * The header item is the countdown String from updateHeader, or the empty placeholder before
     * the first response.
     */
    @Override public void bindData(Object obj) {
      setTitle((String) obj);
    }

    /**
     * A tap on the type already selected does nothing. Otherwise the buttons are redrawn and the
     * choice is posted with the category, so only the matching RankFragment reloads.
     */
    private void switchRankType(int type) {
      if (rankType != type) {
        rankType = type;
        ((ItemSpRankUserTypeBinding) binding).setUserType(rankType);
        NameCountPair nameCountPair = new NameCountPair(category, rankType);
        nameCountPair.count = type;
        EventBus.getDefault().post(nameCountPair);
      }
    }
  }

  /**
   * Row for ranks 1 to 3; avatarView is the medal image that onBindViewHolder fills by position.
   */
  private static class TopRankHolder extends ViewHolder {

    private Context context;
    private ImageView avatarView;

    public TopRankHolder(Context context, View itemView) {
      super(itemView);
      this.context = context;
      avatarView = ((ItemVarankUserTopBinding) binding).rankImage;
    }

    public void bindUser(User user) {
      if (GlideWrap.getGlide(context) != null) {
        GlideWrap.getGlide(context)
            .load(user.portrait)
            .placeholder(R.drawable.avatar_default_ic)
            .error(R.drawable.avatar_default_ic)
            .crossFade()
            .into(((ItemVarankUserTopBinding) binding).portrait);
      }
      // Scores above 100000 are shown in thousands with one decimal: 123456 / 1000 = 123.456 gives
      // "123.5K", while exactly 100000 stays "100000".
      String score = user.score > 100000 ? String.format("%.1fK", user.score / 1000.f) : String.valueOf(user.score);
      ((ItemVarankUserTopBinding) binding).score.setText(score);
      // The signed-in user's own row gets its nick coloured with a span.
      if (AccountManager.getUser() != null
          && AccountManager.getUser().getUid() == user.id) {
        String userNick = user.userNick;
        SpannableString spannableString = new SpannableString(userNick);
        spannableString.setSpan(new ForegroundColorSpan(0xFF1DD5C6), 0, userNick.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((ItemVarankUserTopBinding) binding).userNick.setText(spannableString);
      } else {
        ((ItemVarankUserTopBinding) binding).userNick.setText(user.userNick);
      }
      // An empty introduction is replaced by the default text.
      if (user.introduction.isEmpty()) {
        ((ItemVarankUserTopBinding) binding).introduction.setText(R.string.introduction_default);
      } else {
        ((ItemVarankUserTopBinding) binding).introduction.setText(user.introduction);
      }
      // Category 1 adds a badge after the nick, and other values clear it, which a recycled row
      // needs.
      if (user.category == 1) {
        ((ItemVarankUserTopBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
      } else {
        ((ItemVarankUserTopBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }
    }

    @Override public void bindData(Object obj) {
      bindUser((User) obj);
    }
  }

  /**
   * Row for rank 4 onward; rankText receives the position from onBindViewHolder.
   */
  private static class UserRankHolder extends ViewHolder {

    private Context context;
    private TextView rankText;

    public UserRankHolder(Context context, View view) {
      super(view);
      this.context = context;
      rankText = ((ItemVarankUserBinding) binding).rankNum;
    }

    public void bindUser(User user) {
      if (GlideWrap.getGlide(context) != null) {
        GlideWrap.getGlide(context)
            .load(user.portrait)
            .placeholder(R.drawable.avatar_default_ic)
            .error(R.drawable.avatar_default_ic)
            .crossFade()
            .into(((ItemVarankUserBinding) binding).portrait);
      }
      // Same scale as the top rows: scores above 100000 are shown in thousands with one decimal.
      String score =
          user.score > 100000 ? String.format("%.1fK", user.score / 1000.f) : String.valueOf(user.score);
      ((ItemVarankUserBinding) binding).score.setText(score);
      if (AccountManager.getUser() != null
          && AccountManager.getUser().getUid() == user.id) {
        String userNick = user.userNick;
        SpannableString spannableString = new SpannableString(userNick);
        spannableString.setSpan(new ForegroundColorSpan(0xFF1DD5C6), 0, userNick.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((ItemVarankUserBinding) binding).userNick.setText(spannableString);
      } else {
        ((ItemVarankUserBinding) binding).userNick.setText(user.userNick);
      }
      if (user.introduction.isEmpty()) {
        ((ItemVarankUserBinding) binding).introduction.setText(R.string.introduction_default);
      } else {
        ((ItemVarankUserBinding) binding).introduction.setText(user.introduction);
      }
      // The badge is set or cleared in both cases, so a recycled row never keeps a previous user's
      // badge.
      if (user.category == 1) {
        ((ItemVarankUserBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
      } else {
        ((ItemVarankUserBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }
    }

    @Override public void bindData(Object obj) {
      bindUser((User) obj);
    }
  }
}
