/*
 * Renders a live room's message list for a ListView in three row kinds: messages from others, the
 * signed-in account's own messages, and ban, unban or tips notices. getView picks the kind and
 * inflates its layout once. It caches that layout's views in a MessageViewHolder stored as the row
 * tag, then rebinds text, avatar, gift icon, decoration frame, name colour and send status for
 * each message. Avatar and status taps go through this adapter's onClick using the message tagged
 * on the view, while a long press on a comment opens one shared popup to quote or copy it. Outside
 * listeners receive the quotes, popup visibility changes and status taps.
 */
package com.alredor.lispon.ui.live.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.AppUtils;
import com.alredor.lispon.databinding.PopMessageOperationBinding;
import com.alredor.lispon.datasource.model.live.LiveGiftInfo;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.base.BaseActivity;
import com.alredor.lispon.account.callback.Account;
import com.alredor.lispon.ui.live.data.LiveCommentMsgInfo;
import com.alredor.lispon.ui.live.data.LiveGiftManager;
import com.alredor.lispon.ui.live.data.LiveGiftMsgInfo;
import com.alredor.lispon.ui.live.data.LiveMsgInfo;
import com.alredor.lispon.ui.live.fragment.UserInfoFragmentDialog;
import com.alredor.lispon.util.GlideWrap;
import com.alredor.lispon.view.BaseBindingPopupWindow;
import com.voice.live.lispon.R;

import java.util.List;

public class CommentAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Holds one row's views, found once in initViews. Fields for views the layout lacks stay null:
     * tips rows fill only rootView and contentView, and only own-message rows get statusView and
     * progressBar. message is the item currently bound to the row.
     */
    public static class MessageViewHolder {
        public ImageView portrait;
        public ImageView portraitBg;
        public ImageView giftIcon;
        public ImageView ownerBadge;
        public ImageView authBadge;
        public TextView nickView;
        public TextView contentView;
        public TextView statusView;
        public TextView refView;
        public ProgressBar progressBar;
        public View rootView;
        public View messageLayout;
        public LiveMsgInfo message;
    }

    private List<LiveMsgInfo> messages;
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * Each message uid is compared with this account to pick the own-message layout; while it is
     * null, every non-notice message uses the received layout.
     */
    private Account account;
    /**
     * Passed on to UserInfoFragmentDialog when an avatar is tapped.
     */
    private boolean allowUserInfo;
    /**
     * Used to move notifyDataSetChanged onto the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Selects the anilive2 layouts for row types 0 and 1; the constructor always overwrites it,
     * and the four-argument constructor passes false.
     */
    public boolean useAniLiveLayout = true;

    /**
     * Reusable buffer filled by getLocationOnScreen when the popup is placed.
     */
    private final int[] location = new int[2];
    private int popupOffsetY;
    private int popupOffsetX;
    /**
     * Built on the first long press and then shared by every row.
     */
    private BaseBindingPopupWindow<PopMessageOperationBinding> commentPopup;
    private ClipboardManager clipboard;
    private OnQuoteListener quoteListener;
    private OnPopupVisibilityListener popupListener;
    private OnMessageStatusListener statusListener;
    /**
     * Lower bound for the popup's y position; it stays 0 until setScreenHeight is called.
     */
    private int screenHeight;

    public CommentAdapter(BaseActivity activity, Account account, List<LiveMsgInfo> messages, boolean allowUserInfo) {
        this(activity, account, messages, allowUserInfo, false);
    }

    public CommentAdapter(BaseActivity activity, Account account, List<LiveMsgInfo> messages, boolean allowUserInfo, boolean useAniLiveLayout) {
        this.messages = messages;
        this.useAniLiveLayout = useAniLiveLayout;
        this.account = account;
        this.activity = activity;
        this.allowUserInfo = allowUserInfo;
        inflater = LayoutInflater.from(activity);
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Popup offsets of 44dp and 75dp are converted to pixels once here.
        popupOffsetY = AppUtils.dpToPx(44);
        popupOffsetX = AppUtils.dpToPx(75);
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        Object obj = messages.get(position);
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType returns (0 to 2), so the ListView only
        // hands back a recycled view of the same kind.
        return 3;
    }

    // 0: received message, 1: own message, 2: system tips
    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if (obj instanceof LiveMsgInfo) {
            LiveMsgInfo info = (LiveMsgInfo) obj;
            // These are value comparisons, so they also match equal strings built at runtime.
            if ("ban".equals(info.type) || "unBan".equals(info.type) || "tips".equals(info.type)) {
                return 2;
            } else {
                // The uid is compared case-insensitively with the account uid as text, so uid
                // "1024" and getUid() 1024 give type 1; info.uid must not be null here.
                if (account != null && info.uid.equalsIgnoreCase("" + account.getUid())) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Because of the view types, a reused convertView already has the right layout for this
        // type.
        if (convertView == null) {
            convertView = inflateItem(type, parent);
        }
        LiveMsgInfo message = messages.get(position);
        MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
        // initViews sets the tag, so the holder is null only for a freshly inflated view.
        if (holder == null) {
            holder = new MessageViewHolder();
            initViews(type, convertView, holder);
        }
        bindMessage(holder, type, message);
        return convertView;
    }

    private View inflateItem(int type, ViewGroup parent) {
        View view;
        switch (type) {
            case 0:
                view = useAniLiveLayout ?
                        inflater.inflate(R.layout.adapter_live_rev_item_anilive2, parent, false)
                        : inflater.inflate(R.layout.adapter_live_rev_item, parent, false);
                break;
            case 1:
                view = useAniLiveLayout ?
                        inflater.inflate(R.layout.adapter_live_send_item_anilive2, parent, false)
                        : inflater.inflate(R.layout.adapter_live_send_item, parent, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.adapter_live_tips_item, parent, false);
                break;
            default:
                // getItemViewType never returns another value; this falls back to the received
                // layout.
                view = inflater.inflate(R.layout.adapter_live_rev_item, parent, false);
        }
        return view;
    }

    private void initViews(final int type, final View view, final MessageViewHolder holder) {
        holder.rootView = view;
        // The tips layout has only a content text view, so it gets no click or long-press
        // handling.
        if (type == 2) {
            holder.contentView = view.findViewById(R.id.live_content);
        } else {
            holder.portrait = view.findViewById(R.id.portrait);
            holder.portraitBg = view.findViewById(R.id.portrait_bg);
            holder.nickView = view.findViewById(R.id.userNick);
            holder.contentView = view.findViewById(R.id.live_content);
            holder.giftIcon = view.findViewById(R.id.gift_icon);
            holder.ownerBadge = view.findViewById(R.id.live_owner);
            holder.authBadge = view.findViewById(R.id.auth_flag);
            holder.messageLayout = view.findViewById(R.id.message_layout);
            holder.refView = view.findViewById(R.id.ref_content);
            if (type == 1) {
                holder.statusView = view.findViewById(R.id.msg_status);
                holder.progressBar = view.findViewById(R.id.progress_bar);
            }
            // Avatar and frame taps both reach this adapter's onClick, which opens the user info
            // dialog.
            holder.portrait.setOnClickListener(this);
            holder.portraitBg.setOnClickListener(this);
            if (holder.statusView != null) {
                holder.statusView.setOnClickListener(this);
            }
            if (holder.rootView != null) {
                // long press on a comment shows the quote/copy popup above it
                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Only comments get the popup; returning false leaves long presses on
                        // gifts and other messages unhandled.
                        if (!(holder.message instanceof LiveCommentMsgInfo)) {
                            return false;
                        }
                        if (commentPopup == null) {
                            commentPopup = new BaseBindingPopupWindow<PopMessageOperationBinding>(v.getContext());
                            commentPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                            commentPopup.setBackgroundDrawable(new ColorDrawable());
                            commentPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                            commentPopup.setOutsideTouchable(true);
                            commentPopup.setContentView(LayoutInflater.from(activity).inflate(R.layout.pop_message_operation, null, false));
                            // Reports the popup as hidden on every dismiss, including outside
                            // touches.
                            commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (popupListener != null) {
                                        popupListener.onPopupVisibilityChanged(false);
                                    }
                                }
                            });
                        }
                        // The action listeners are replaced on every long press, so quote and copy
                        // act on the holder that was just pressed.
                        commentPopup.binding.refTv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (quoteListener != null) {
                                    LiveCommentMsgInfo.QuoteComment commentQuote = null;
                                    if (holder.message instanceof LiveCommentMsgInfo) {
                                        LiveCommentMsgInfo msgInfo = (LiveCommentMsgInfo) holder.message;
                                        // Builds a quote snapshot of the pressed comment for the
                                        // listener.
                                        commentQuote = new LiveCommentMsgInfo.QuoteComment(msgInfo.uid, msgInfo.content,
                                                msgInfo.portrait, msgInfo.decorateRef, msgInfo.nickName, msgInfo.category);
                                    }
                                    quoteListener.onQuote(commentQuote);
                                    StatisticHelper2.recordOnce("click_live_ref");
                                }
                                commentPopup.dismiss();
                            }
                        });
                        commentPopup.binding.copyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Copies the text currently shown, labelled "MSG".
                                ClipData clip = ClipData.newPlainText("MSG", holder.contentView.getText());
                                clipboard.setPrimaryClip(clip);
                                commentPopup.dismiss();
                                StatisticHelper2.recordOnce("click_live_copy");
                            }
                        });
                        // A popup still open from another row is closed before it is shown again.
                        if (commentPopup.isShowing()) {
                            commentPopup.dismiss();
                        }
                        holder.contentView.getLocationOnScreen(location);
                        // popupX centres the popup over the text: with the text at x=200 and 400
                        // px wide, and 75dp = 225 px at density 3, 200 + 200 - 225 = 175. popupY
                        // is the larger of screenHeight and the text's top, each minus 44dp: with
                        // screenHeight 0 and the top at 600, max(-132, 468) gives 468.
                        int popupX = holder.contentView.getWidth() / 2 + location[0] - popupOffsetX;
                        int popupY = Math.max(screenHeight - popupOffsetY, location[1] - popupOffsetY);
                        commentPopup.showAtLocation(v, Gravity.NO_GRAVITY, popupX, popupY);
                        if (popupListener != null) {
                            popupListener.onPopupVisibilityChanged(true);
                        }
                        return true;
                    }
                });
            }
        }
        view.setTag(holder);
    }

    private void bindMessage(MessageViewHolder holder, int type, LiveMsgInfo msg) {
        // Stored so the long-press actions use the message currently shown in a recycled row.
        holder.message = msg;
        if (type == 2) {
            holder.contentView.setText(msg.content);
        } else {
            holder.contentView.setText(msg.content);
            holder.nickView.setText(msg.nickName);
            // The quote line shows only for a comment whose quoted content is non-empty, formatted
            // from the quoted nickname and content.
            if (holder.refView != null) {
                if (msg instanceof LiveCommentMsgInfo) {
                    LiveCommentMsgInfo commentInfo = (LiveCommentMsgInfo) msg;
                    if (commentInfo.quoteComment != null && !TextUtils.isEmpty(commentInfo.quoteComment.content)) {
                        holder.refView.setVisibility(View.VISIBLE);
                        holder.refView.setText(activity.getString(R.string.live_ref_text, commentInfo.quoteComment.nickName,
                                commentInfo.quoteComment.content));
                    } else {
                        holder.refView.setVisibility(View.GONE);
                    }
                } else {
                    holder.refView.setVisibility(View.GONE);
                }
            }
            if (holder.ownerBadge != null) {
                // The owner badge follows msg.sending, and the auth badge shows when category is
                // 1.
                holder.ownerBadge.setVisibility(msg.sending ? View.VISIBLE : View.GONE);
            }
            if (holder.authBadge != null) {
                holder.authBadge.setVisibility(msg.category == 1 ? View.VISIBLE : View.GONE);
            }

            // The anilive2 roots show the same owner and auth marks as drawables at the start and
            // end of the nickname.
            if (holder.rootView.getId() == R.id.anilive_rev_root || holder.rootView.getId() == R.id.anilive_send_root) {
                holder.nickView.setCompoundDrawablesRelativeWithIntrinsicBounds(msg.sending ? R.drawable.live_msg_owner_icon : 0, 0,
                        msg.category == 1 ? R.drawable.comment_auth : 0, 0);
            }

            // The avatar is cropped to a circle, and the round default image shows while loading
            // and on error.
            if (GlideWrap.getGlide(activity) != null) {
                GlideWrap.getGlide(activity).load( msg.portrait).bitmapTransform(new com.bumptech.glide.load.Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(activity)}).placeholder(
                        R.drawable.avatar_default_round).error(
                        R.drawable.avatar_default_round).into(holder.portrait);
            }
            // The message is tagged under TAG_SET_LAYOUT so onClick can find it.
            holder.portrait.setTag(R.id.TAG_SET_LAYOUT, msg);
            holder.portraitBg.setTag(R.id.TAG_SET_LAYOUT, msg);

            if (holder.statusView != null) holder.statusView.setTag(R.id.TAG_SET_LAYOUT, msg);

            // The type is matched ignoring case; a "gift" message must be a LiveGiftMsgInfo and a
            // "comment" one a LiveCommentMsgInfo, or the cast throws.
            if (msg.type.equalsIgnoreCase("gift")) {
                holder.giftIcon.setVisibility(View.VISIBLE);
                LiveGiftMsgInfo msg2 = (LiveGiftMsgInfo) msg;
                if (GlideWrap.getGlide(activity) != null) {
                    GlideWrap.getGlide(activity).load(msg2.icon).placeholder(R.drawable.live_gift_default).error(
                            R.drawable.live_gift_default).into(holder.giftIcon);
                }
                // decorateRef is a gift id whose portraitIcon is drawn as the avatar frame. An
                // empty value clears the frame, and an id LiveGiftManager does not know loads
                // nothing.
                if (TextUtils.isEmpty(msg2.decorateRef)) {
                    holder.portraitBg.setImageDrawable(null);
                } else {
                    LiveGiftInfo giftInfo = LiveGiftManager.getInstance().getGiftById(msg2.decorateRef);
                    if (giftInfo != null) {
                        Glide.with(activity).load(giftInfo.portraitIcon).into(holder.portraitBg);
                    }
                }
                if (msg2.nameColor == 0) {//白色
                    holder.nickView.setTextColor(0xFFFFFFFF);
                } else {//金色
                    holder.nickView.setTextColor(ContextCompat.getColor(activity, R.color.golden_mic_color));
                }
            } else {
                holder.giftIcon.setVisibility(View.GONE);
                if (msg.type.equalsIgnoreCase("comment")) {
                    LiveCommentMsgInfo msg2 = (LiveCommentMsgInfo) msg;
                    if (msg2.nameColor == 0) {//白色
                        holder.nickView.setTextColor(0xFFFFFFFF);
                    } else {//金色
                        holder.nickView.setTextColor(ContextCompat.getColor(activity, R.color.golden_mic_color));
                    }
                    if (TextUtils.isEmpty(msg2.decorateRef)) {
                        holder.portraitBg.setImageDrawable(null);
                    } else {
                        LiveGiftInfo giftInfo = LiveGiftManager.getInstance().getGiftById(msg2.decorateRef);
                        if (giftInfo != null) {
                            Glide.with(activity).load(giftInfo.portraitIcon).into(holder.portraitBg);
                        }
                    }
                }
            }

            // On own-message rows the name colour and frame are applied again from whichever
            // subclass the message is. Any other message type gets a white name and no frame.
            if (type == 1 && holder.statusView != null && holder.progressBar != null) {
                String decorateRef = null;
                int nameColor = 0;
                if (msg instanceof LiveCommentMsgInfo) {
                    decorateRef = ((LiveCommentMsgInfo) msg).decorateRef;
                    nameColor = ((LiveCommentMsgInfo) msg).nameColor;
                }
                if (msg instanceof LiveGiftMsgInfo) {
                    decorateRef = ((LiveGiftMsgInfo) msg).decorateRef;
                    nameColor = ((LiveGiftMsgInfo) msg).nameColor;
                }
                if (nameColor == 0) {//白色
                    holder.nickView.setTextColor(0xFFFFFFFF);
                } else {//金色
                    holder.nickView.setTextColor(ContextCompat.getColor(activity, R.color.golden_mic_color));
                }
                if (TextUtils.isEmpty(decorateRef)) {
                    holder.portraitBg.setImageDrawable(null);
                } else {
                    LiveGiftInfo giftInfo = LiveGiftManager.getInstance().getGiftById(decorateRef);
                    if (giftInfo != null) {
                        Glide.with(activity).load(giftInfo.portraitIcon).into(holder.portraitBg);
                    }
                }
                // FAIL shows the tappable status view, INPROGRESS shows the spinner, and any other
                // status shows neither.
                if (msg.status == LiveMsgInfo.MessageStatus.FAIL) {
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.progressBar.setVisibility(View.GONE);
                } else if (msg.status == LiveMsgInfo.MessageStatus.INPROGRESS) {
                    holder.statusView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    holder.statusView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // From a background thread the refresh is posted to the main looper and happens later, not
        // before this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.notifyDataSetChanged();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommentAdapter.super.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Object taged = v.getTag(R.id.TAG_SET_LAYOUT);
        // Views without a message tag are ignored.
        if (taged == null || !(taged instanceof LiveMsgInfo)) {
            return;
        }
        LiveMsgInfo msg = (LiveMsgInfo) taged;
        // A status tap goes to statusListener and does nothing when none is set; an avatar or
        // frame tap opens the user dialog.
        if (v.getId() == R.id.msg_status) {
            if (statusListener != null) {
                statusListener.onStatusClick(msg);
            }
        } else if (v.getId() == R.id.portrait || v.getId() == R.id.portrait_bg) {
            showUserInfo(msg.uid);
        }
    }

    public void setQuoteListener(OnQuoteListener quoteListener) {
        this.quoteListener = quoteListener;
    }

    public void setPopupListener(OnPopupVisibilityListener popupListener) {
        this.popupListener = popupListener;
    }

    public void setStatusListener(OnMessageStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    protected void showUserInfo(String uid) {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The dialog is shown under the fragment tag "userInfo_dialog".
        UserInfoFragmentDialog.newInstance(uid, allowUserInfo).show(fragmentManager, "userInfo_dialog");
    }

    public interface OnQuoteListener {

        /**
         * Receives the snapshot built from the pressed comment.
         */
        void onQuote(LiveCommentMsgInfo.QuoteComment liveMsgInfo);

    }

    public interface OnPopupVisibilityListener {

        /**
         * Called with true when the popup is shown and with false on any dismiss.
         */
        void onPopupVisibilityChanged(boolean visible);

    }

    public interface OnMessageStatusListener {

        void onStatusClick(LiveMsgInfo msg);

    }

}
