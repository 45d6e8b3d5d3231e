/*
 * Supplies ranking rows to a RecyclerView: a header string at position 0, then users, with
 * positions 1 to 3 drawn as top cards with a mark image and the rest as plain rows that show their
 * position as the rank. The header string lives in the item list itself, so replacing users keeps
 * it and a list holding only that string counts as one item. Row clicks come back to the adapter,
 * which reads the position stored as the view's tag and opens that user's page. Both user holders
 * bind avatar, score, nickname, introduction and badge the same way.
 */
package com.alredor.lispon.ui.sp.varank;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.databinding.ItemVarankTimeBinding;
import com.alredor.lispon.databinding.ItemVarankUserBinding;
import com.alredor.lispon.databinding.ItemVarankUserTopBinding;
import com.alredor.lispon.datasource.model.User;
import com.alredor.lispon.ui.base.BaseAdapter2;
import com.alredor.lispon.ui.base.BaseAdapter2.ViewHolder;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.List;

public class VarankAdapter extends BaseAdapter2<ViewHolder, Object> implements View.OnClickListener
{

    /**
     * The view type depends only on position, not on the item's class: 0 is the header, 1 to 3 are
     * top cards, and 4 or more are plain rows.
     */
    private static final int VIEW_TYPE_TIME = 0;

    private static final int VIEW_TYPE_USER_TOP = 1;

    private static final int VIEW_TYPE_USER = 2;

    public VarankAdapter(Context context)
    {
        super(context);
        // Position 0 must always hold a string, because setHeaderText overwrites it, replaceUsers
        // copies it, and TimeViewHolder casts it.
        items.add("");//header time text
    }

    @Override
    public int getItemViewType(int position)
    {
        // For example, position 3 is the third user and still a top card, while position 4 is the
        // first plain row.
        if (position == 0)
        {
            return VIEW_TYPE_TIME;
        } else if (position < 4)
        {
            return VIEW_TYPE_USER_TOP;
        }
        return VIEW_TYPE_USER;
    }

    /**
     * Overwrites position 0 without notifying the view; the header redraws when a later notify
     * call runs.
     */
    public void setHeaderText(String text)
    {
        items.set(0, text);
    }

    public void replaceUsers(List<User> userList)
    {
        if (userList != null)
        {
            // Keeps the header text across the clear; a null list leaves everything as it is, and
            // an empty one leaves only the header.
            String timeText = items.get(0).toString();
            items.clear();
            items.add(timeText);
            items.addAll(userList);
            notifyDataSetChanged();
        }
    }

    public void appendUsers(List<User> userList)
    {
        // A null or empty page changes nothing and skips the notify.
        if (userList != null && !userList.isEmpty())
        {
            items.addAll(userList);
            notifyDataSetChanged();
        }
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType)
    {
        return viewType == VIEW_TYPE_TIME ? inflater.inflate(R.layout.item_varank_time, parent, false) : viewType == VIEW_TYPE_USER_TOP ? inflater.inflate(R.layout.item_varank_user_top, parent, false) : inflater.inflate(R.layout.item_varank_user, parent, false);
    }

    @Override
    public ViewHolder newViewHolder(View view, int viewType)
    {
        ViewHolder holder;
        if (viewType == VIEW_TYPE_TIME)
        {
            holder = new TimeViewHolder(view);
        } else if (viewType == VIEW_TYPE_USER_TOP)
        {
            // Only user rows get the click listener; the header has none.
            view.setOnClickListener(this);
            holder = new TopUserViewHolder(context,view);
        } else
        {
            view.setOnClickListener(this);
            holder = new UserViewHolder(context,view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        super.onBindViewHolder(holder, position);
        // onClick reads this tag back to find the clicked item.
        holder.itemView.setTag(position);
        if (holder instanceof TopUserViewHolder)
        {
            TopUserViewHolder tHolder = (TopUserViewHolder) holder;
            if (GlideWrap.getGlide(context) != null)
            {
                // Positions 1, 2 and 3 get mark images 1, 2 and 3 in turn.
                if (position == 1)
                {
                    tHolder.rankMarkImage.setImageResource(R.drawable.topva_mark1);
                } else if (position == 2)
                {
                    tHolder.rankMarkImage.setImageResource(R.drawable.topva_mark2);
                } else
                {
                    tHolder.rankMarkImage.setImageResource(R.drawable.topva_mark3);
                }
            }
        } else if (holder instanceof UserViewHolder)
        {
            UserViewHolder uHolder = (UserViewHolder) holder;
            // The header sits at position 0, so the adapter position equals the 1-based rank:
            // position 4 shows "4".
            uHolder.rankText.setText(String.valueOf(position));
        }
    }

    @Override
    public void onClick(View view)
    {
        // Uses the tag set in onBindViewHolder; the instanceof check ignores anything that is not
        // a User.
        Object data = items.get((int) view.getTag());
        if (data instanceof User)
        {
            User info = (User)data;
            PersonPageActivity.start(context, info.id);
        }
    }


    /**
     * Header holder; its item is the header string, cast directly.
     */
    private static class TimeViewHolder extends ViewHolder
    {
        public TimeViewHolder(View view)
        {
            super(view);
        }
        @Override
        public void bindData(Object data)
        {
            bindTime((String) data);
        }

        public void bindTime(String data)
        {
            ((ItemVarankTimeBinding) binding).timeText.setText(data);
        }
    }

    private static class TopUserViewHolder extends ViewHolder
    {
        private ImageView rankMarkImage;

        private Context context;

        @Override
        public void bindData(Object data)
        {
            bindUser((User) data);
        }

        public TopUserViewHolder(Context context,View view)
        {
            super(view);
            this.context = context;
            // The mark image is kept in a field so onBindViewHolder can set it by position.
            rankMarkImage = ((ItemVarankUserTopBinding) binding).rankImage;
        }

        public void bindUser(User user)
        {
            if (GlideWrap.getGlide(context) != null)
            {
                GlideWrap.getGlide(context).load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade().into(((ItemVarankUserTopBinding) binding).portrait);
            }
            // Scores above 100000 are shown in thousands with one decimal, so 123456 becomes
            // "123.5K", while 100000 itself stays "100000".
            String scoreCount = (user.score > 100000) ? String.format("%.1fK", user.score / 1000.0F) : String.valueOf(user.score);
            ((ItemVarankUserTopBinding) binding).score.setText(scoreCount);
            // The signed-in user's own entry has the whole nickname coloured; other users get
            // plain text.
            if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == user.id)
            {
                String useStr = user.userNick;
                SpannableString spannableString = new SpannableString(useStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF1DD5C6);
                spannableString.setSpan(colorSpan, 0, useStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ItemVarankUserTopBinding) binding).userNick.setText(spannableString);
            } else
            {
                ((ItemVarankUserTopBinding) binding).userNick.setText(user.userNick);
            }
            // An empty introduction shows the default string instead.
            if (user.introduction.isEmpty())
            {
                ((ItemVarankUserTopBinding) binding).introduction.setText(R.string.introduction_default);
            } else
            {
                ((ItemVarankUserTopBinding) binding).introduction.setText(user.introduction);
            }

            // Category 1 adds the badge drawable after the nickname, and any other value clears
            // it, so a reused holder does not keep the previous user's badge.
            if (user.category == 1)
            {
                ((ItemVarankUserTopBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            } else
            {
                ((ItemVarankUserTopBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * Plain-row holder; binds the same fields as TopUserViewHolder, with a rank number instead of
     * a mark image.
     */
    private static class UserViewHolder extends ViewHolder
    {
        private TextView rankText;

        private Context context;

        @Override
        public void bindData(Object data)
        {
            bindUser((User) data);
        }

        public UserViewHolder(Context context, View view)
        {
            super(view);
            this.context = context;
            // rankText is filled from the position in onBindViewHolder, not from the user.
            rankText = ((ItemVarankUserBinding) binding).rankNum;
        }

        public void bindUser(User user)
        {
            if (GlideWrap.getGlide(context) != null)
            {
                GlideWrap.getGlide(context).load(user.portrait)
                        .placeholder(R.drawable.avatar_default_ic)
                        .error(R.drawable.avatar_default_ic)
                        .crossFade().into(((ItemVarankUserBinding) binding).portrait);
            }
            // Same threshold as the top cards: above 100000 is shown in thousands with one
            // decimal.
            String scoreCount = (user.score > 100000) ? String.format("%.1fK", user.score / 1000.0F) : String.valueOf(user.score);
            ((ItemVarankUserBinding) binding).score.setText(scoreCount);
            if (AccountManager.getUser() != null && AccountManager.getUser().getUid() == user.id)
            {
                String useStr = user.userNick;
                SpannableString spannableString = new SpannableString(useStr);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF1DD5C6);
                spannableString.setSpan(colorSpan, 0, useStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ItemVarankUserBinding) binding).userNick.setText(spannableString);
            } else
            {
                ((ItemVarankUserBinding) binding).userNick.setText(user.userNick);
            }
            if (user.introduction.isEmpty())
            {
                ((ItemVarankUserBinding) binding).introduction.setText(R.string.introduction_default);
            } else
            {
                ((ItemVarankUserBinding) binding).introduction.setText(user.introduction);
            }
            // The badge is cleared for any category other than 1, so a reused row does not show
            // the previous user's badge.
            if (user.category == 1)
            {
                ((ItemVarankUserBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.comment_auth), null);
            } else
            {
                ((ItemVarankUserBinding) binding).userNick.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }
}
