/*
 * Backs a fan ranking list whose rows show a User's portrait, nickname and score in three layouts
 * chosen by position. getItemViewType maps each position to a type, createItemView inflates the
 * matching layout, and newViewHolder wraps it in the matching holder and makes the adapter the row
 * click listener for every type except the first. onBindViewHolder stores the position as the
 * row's tag and fills the rank badge. onClick reads that tag back to find the User in items and
 * open its person page. The first row has no row listener, so only its portrait and its extra link
 * view react to taps.
 */
package com.alredor.lispon.ui.rank;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.account.ui.WebActivity;
import com.alredor.lispon.databinding.ItemFanCommonBinding;
import com.alredor.lispon.databinding.ItemFanTop1Binding;
import com.alredor.lispon.databinding.ItemFanTop2Binding;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

/**
 * Items are the base class's User list, in rank order: index 0 is first place, and row numbers are
 * the index plus one.
 */
public class FanRankAdapter extends BaseAdapter2<BaseAdapter2.ViewHolder, User>
        implements View.OnClickListener {

    public FanRankAdapter(Context context) {
        super(context);
    }

    // 0: first place, 1: second and third place, 2: everyone else
    @Override
    public int getItemViewType(int position) {
        // Type 2 is the default for every position from 3 on; for example, position 2 becomes type
        // 1 and position 5 stays 2.
        int viewType = 2;
        if (position == 0) {
            viewType = 0;
        } else if (position == 1 || position == 2) {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Each layout must match the binding class its holder casts to: type 0 pairs with
        // ItemFanTop1Binding, 1 with ItemFanTop2Binding and 2 with ItemFanCommonBinding. A
        // mismatch throws ClassCastException when the holder reads its binding.
        if (viewType == 0) {
            return inflater.inflate(R.layout.item_fan_top1, parent, false);
        } else if (viewType == 1) {
            return inflater.inflate(R.layout.item_fan_top2, parent, false);
        } else {
            return inflater.inflate(R.layout.item_fan_common, parent, false);
        }
    }

    @Override
    public BaseAdapter2.ViewHolder newViewHolder(View view, int viewType) {
        BaseAdapter2.ViewHolder viewHolder;
        // No row listener is set for type 0, so tapping the first row's body does nothing; its own
        // views carry their listeners.
        if (viewType == 0) {
            viewHolder = new HeaderViewHolder(context, view);
        } else if (viewType == 1) {
            view.setOnClickListener(this);
            viewHolder = new Top2ViewHolder(context, view);
        } else {
            view.setOnClickListener(this);
            viewHolder = new CommonViewHolder(context, view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseAdapter2.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The tag holds this bind's position. onClick unboxes it to index items, so any row with
        // the adapter as listener must pass through here first.
        holder.itemView.setTag(position);
        // The addition runs before the string concatenation, so position 3 shows "4" rather than
        // "31".
        if (holder instanceof CommonViewHolder) {
            ((CommonViewHolder) holder).rankNum.setText(position + 1 + "");
        } else if (holder instanceof Top2ViewHolder) {
            Top2ViewHolder top2ViewHolder = (Top2ViewHolder) holder;
            // Position 1 is second place and gets the number-two badge and crown. The only other
            // position of this type is 2, third place, which takes the else branch.
            if (position == 1) {
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context).load(R.drawable.contribution_num2).crossFade().into(top2ViewHolder.rankNum);
                    GlideWrap.getGlide(context).load(R.drawable.contribution_crown2).crossFade().into(top2ViewHolder.crown);
                }
            } else {
                if (GlideWrap.getGlide(context) != null) {
                    GlideWrap.getGlide(context).load(R.drawable.contribution_num3).crossFade().into(top2ViewHolder.rankNum);
                    GlideWrap.getGlide(context).load(R.drawable.contribution_crown3).crossFade().into(top2ViewHolder.crown);
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // The position comes from the last bind, so it indexes items as they stood at that time.
        int location = (int) v.getTag();
        User user = items.get(location);
        PersonPageActivity.start(context, user.id);
    }

    /**
     * Binds the first-place row. Unlike the other holders, it gets no rank image from the adapter
     * and no highlight of the signed-in user's nickname.
     */
    private static class HeaderViewHolder extends BaseAdapter2.ViewHolder {

        private Context context;

        public HeaderViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        public void bindData(Object object) {
            User user = (User) object;
            bindUser(user);
        }

        /**
         * Listeners are replaced on every bind, so a recycled view always acts on the user bound
         * last.
         */
        public void bindUser(final User user) {
            ((ItemFanTop1Binding) binding).law.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebActivity.class);
                    // The page address is passed to WebActivity under this extra key.
                    intent.putExtra("intent_extra_key_url", "https://voiceapp.example/SP/");
                    context.startActivity(intent);
                }
            });
            // When GlideWrap returns null, the load is skipped and a recycled view keeps the
            // portrait it showed before.
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade().into(((ItemFanTop1Binding) binding).portrait);
            }
            ((ItemFanTop1Binding) binding).userNick.setText(user.userNick);
            ((ItemFanTop1Binding) binding).score.setText(user.score + "");
            ((ItemFanTop1Binding) binding).portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonPageActivity.start(context, user.id);
                }
            });
            // Category 1 puts the comment_auth drawable at the nickname's right. The else branch
            // clears it so a recycled view does not keep an earlier user's badge.
            if (user.category == 1) {
                ((ItemFanTop1Binding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            } else {
                ((ItemFanTop1Binding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    private static class Top2ViewHolder extends BaseAdapter2.ViewHolder {

        /**
         * Both image views are cached from the binding in the constructor so the adapter can load
         * the place badge and crown into them during onBindViewHolder.
         */
        private ImageView rankNum;
        private ImageView crown;
        private Context context;

        public Top2ViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            rankNum = ((ItemFanTop2Binding) binding).rankNum;
            crown = ((ItemFanTop2Binding) binding).crown;
        }

        @Override
        public void bindData(Object object) {
            User user = (User) object;
            bindUser(user);
        }

        public void bindUser(final User user) {
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade().into(((ItemFanTop2Binding) binding).portrait);
            }
            ((ItemFanTop2Binding) binding).score.setText(user.score + "");
            // highlight the signed-in user's own nickname
            if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == user.id) {
                // Reached only when an account is signed in and its uid equals this row's id;
                // other rows get plain text.
                String userNick = user.userNick;
                SpannableString spannableString = new SpannableString(userNick);
                // The span covers index 0 to the nickname's length, so the whole nickname takes
                // this fixed ARGB color instead of the view's own text color.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF1DD5C6);
                spannableString.setSpan(colorSpan, 0, userNick.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ItemFanTop2Binding) binding).userNick.setText(spannableString);
            } else {
                ((ItemFanTop2Binding) binding).userNick.setText(user.userNick);
            }
            if (user.category == 1) {
                ((ItemFanTop2Binding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            } else {
                ((ItemFanTop2Binding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Binds rows from fourth place on, the same way Top2ViewHolder binds its rows, but the rank is
     * a TextView the adapter fills with digits instead of an image.
     */
    private static class CommonViewHolder extends BaseAdapter2.ViewHolder {

        private Context context;
        private TextView rankNum;

        @Override
        public void bindData(Object object) {
            User user = (User) object;
            bindUser(user);
        }

        public CommonViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            rankNum = ((ItemFanCommonBinding) binding).rankNum;
        }

        public void bindUser(final User user) {
            if (GlideWrap.getGlide(context) != null) {
                GlideWrap.getGlide(context).load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade().into(((ItemFanCommonBinding) binding).portrait);
            }
            ((ItemFanCommonBinding) binding).score.setText(user.score + "");
            // highlight the signed-in user's own nickname
            if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == user.id) {
                String userNick = user.userNick;
                SpannableString spannableString = new SpannableString(userNick);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF1DD5C6);
                spannableString.setSpan(colorSpan, 0, userNick.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ItemFanCommonBinding) binding).userNick.setText(spannableString);
            } else {
                ((ItemFanCommonBinding) binding).userNick.setText(user.userNick);
            }
            if (user.category == 1) {
                ((ItemFanCommonBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            } else {
                ((ItemFanCommonBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}
