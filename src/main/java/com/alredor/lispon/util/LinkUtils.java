/*
 * Recognises app-scheme links by prefix, pulls their id and name query values, and opens the
 * matching screen. It also has UI helpers that sit alongside this: a confirm dialog that unblocks
 * and then follows a user, a case-insensitive topic highlighter for spannable text, and a picker
 * that returns the smallest valid value among three. openUrl goes through the prefix checks in
 * turn and calls extractId and extractName to get its parameters. The only shared state is the
 * compiled id pattern.
 */
package com.alredor.lispon.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.account.callback.AccountCallback;
import com.alredor.lispon.account.callback.LegacyCallback;
import com.alredor.lispon.datasource.api.RemoteApi;
import com.alredor.lispon.datasource.model.BannerInfo;
import com.alredor.lispon.datasource.model.BlockUser;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.remote.LspResponse;
import com.alredor.lispon.event.UserBlockEvent;
import com.alredor.lispon.player.PlayerManager;
import com.alredor.lispon.ui.home.activity.BannerAlbumActivity;
import com.alredor.lispon.ui.home.card.TopicTagSpan;
import com.alredor.lispon.ui.official.OfficialQaActivity;
import com.alredor.lispon.ui.podcast.PodcastDetailActivity;
import com.alredor.lispon.ui.settings.person.detail.PersonPageActivity;
import com.alredor.lispon.ui.settings.product.BlockedUserSet;
import com.alredor.lispon.view.ConfirmDialog;
import com.voice.live.lispon.R;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtils {

    /**
     * Matches on a plain string prefix only, with no URI parsing, so any text that starts with the
     * scheme counts. A null input gives false.
     */
    public static boolean isLisponUrl(String urlString) {
        return isPrefix(urlString, "lispon://");
    }

    static public boolean isAlbumDetailUrl(String urlString) {
        return isPrefix(urlString, "lispon://albumdetail");
    }

    static public boolean isFeedDetailUrl(String urlString) {
        return isPrefix(urlString, "lispon://feeddetail");
    }

    static public boolean isUserHomepageUrl(String urlString) {
        return isPrefix(urlString, "lispon://userhomepage");
    }

    static public boolean isOfficialQaUrl(String urlString) {
        return isPrefix(urlString, "lispon://officalqa");
    }

    static public boolean isPodcastUrl(String urlString) {
        return isPrefix(urlString, "lispon://podcast");
    }

    private static boolean isPrefix(String urlString, String prefix) {
        return urlString != null && urlString.startsWith(prefix);
    }


    /**
     * The pattern is not anchored, so it matches the first "id=" followed by digits anywhere in
     * the string, including inside a longer key such as "uid=7".
     */
    private static Pattern idPattern = Pattern.compile("id=(\\d+)");

    /**
     * None of the five prefixes is a prefix of another, so at most one branch runs. A URL matching
     * none of them is ignored.
     */
    static public void openUrl(Context mContext, String url) {
        if (isAlbumDetailUrl(url)) {
            // The id may be null here and is passed on unchanged. The name is URL-decoded as
            // UTF-8, so "My%20Album" becomes "My Album".
            String id = extractId(url);
            String name = extractName(url);
            if (!TextUtils.isEmpty(name)) {
                try {
                    name = URLDecoder.decode(name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            BannerAlbumActivity.start(mContext, name, id);
        } else if (isUserHomepageUrl(url)) {
            String id = extractId(url);
            if (!TextUtils.isEmpty(id)) {
                PersonPageActivity.start(mContext, id);
            }
        } else if (isFeedDetailUrl(url)) {
            // The shared player is reset before the feed detail screen is opened through an
            // implicit action intent. NEW_TASK is required when mContext is not an Activity, and
            // CLEAR_TOP reuses an existing instance on the back stack.
            PlayerManager.getInstance().reset();
            String id = extractId(url);
            Intent it = new Intent("app.lispon.action.FEED_DETAIL");
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            it.putExtras(bundle);
            mContext.startActivity(it);
        }else if (isOfficialQaUrl(url)) {
            // extractId returns null when the URL has no numeric id; nothing is opened then.
            String id = extractId(url);
            if (!TextUtils.isEmpty(id)) {
                int qaId = Integer.valueOf(id);
                OfficialQaActivity.start(mContext, qaId);
            }
        }else if (isPodcastUrl(url)) {
            String id = extractId(url);
            if (!TextUtils.isEmpty(id)) {
                // parseInt throws if the digit run is too large for an int.
                PodcastDetailActivity.start(mContext, Integer.parseInt(id));
            }
        }
    }

    /**
     * 解析 id 参数，没有时返回 null
     */
    public static String extractId(String url) {
        String result = null;
        Matcher m = idPattern.matcher(url);
        if (m.find() && m.groupCount() >= 1) {
            result = m.group(1);
        }
        return result;
    }

    /**
     * 解析 name 参数
     */
    public static String extractName(String url) {
        // Returns everything after the first "name=" up to the end of the string, so any later
        // parameters stay attached. "…&name=Abc" gives "Abc". When the key is absent the result is
        // an empty string, not null.
        if (!url.contains("name=")) return "";
        if (url.length() < 6) return "";
        return url.substring(url.indexOf("name=") + 5, url.length());
    }


    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Returns the same list instance it is given, with no copy and no filtering.
     */
    public static List<BannerInfo> asBannerList(List<BannerInfo> list) {
        return list;
    }

    public static void showUnblockDialog(Context mContext, long toUserId, String userName, int toUserRole, String avatarSrc) {
        // The dialog is shown before its listener is attached. Clicks that arrive before
        // setExtraClickListener is called are not routed here.
        final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.string.unblock_and_follow_title, R.string.unblock_and_follow, R.string.dialog_cancel, true);
        confirmDialog.setCancelable(true);
        confirmDialog.show();
        confirmDialog.setExtraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.confirm:
                        // The unblock request is asynchronous, and the dialog is dismissed right
                        // after it is sent, without waiting for the result.
                        RemoteApi.unBlockUser(toUserId, new AccountCallback() {
                            @Override
                            public void onCallback(Object data) {
                                handleUnblockResult((LspResponse) data);
                            }

                            @Override
                            public void onError(int code, int state) {
                                // Any request error, whatever its code, is shown to the user as
                                // the no-network toast.
                                ToastUtil.showResId(R.string.no_network_title);
                            }

                            // Only on success does this step drop the user from the local blocked
                            // set, send a follow request with no callback, and post
                            // UserBlockEvent(false, user) so that subscribers can show the user
                            // again.
                            private void handleUnblockResult(LspResponse<Object> data) {
                                if (data.isSuccess()) {
                                    BlockedUserSet.getInstance().unblock(toUserId);
                                    RemoteApi.followUser(toUserId, (LegacyCallback) null);
                                    BlockUser user = new BlockUser(toUserId, toUserRole, userName, avatarSrc);
                                    EventBus.getDefault().post(new UserBlockEvent(false, user));
                                }
                            }
                        });
                        confirmDialog.dismiss();
                        break;
                    default:
                        confirmDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * A tag that is already a SpannableString gets the span added in place and is returned as the
     * same object. Any other CharSequence is wrapped in a new SpannableString first.
     */
    public static CharSequence highlightTopic(CharSequence tag, RecommendAnswer recommendAnswer) {
        SpannableString ssb;
        if (tag instanceof SpannableString) {
            ssb = (SpannableString) tag;
        }else {
            ssb = new SpannableString(tag);
        }
        TopicTagSpan span = new TopicTagSpan(recommendAnswer.topicId);
        String tagstr = recommendAnswer.topicTitle;
        String source = ssb.toString().toLowerCase();
        tagstr = tagstr.toLowerCase();
        int pos = source.indexOf(tagstr);
        if (pos != -1) {
            ssb.setSpan(span, pos, pos + recommendAnswer.topicTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

    /**
     * Returns {index, value} for the smallest of a, b and c that is not -1, where the index is 0,
     * 1 or 2. It returns null when all three are -1. Example: a=5, b=-1, c=3 sorts to (0,5),
     * (2,3), (1,-1). Index 2 is -1 and is skipped, so the result is {2,3}.
     */
    static public int[] selectLastValid(int a, int b, int c) {
        if (a == -1 && b == -1 && c == -1) {
            return null;
        }

        RankedEntry aentry = new RankedEntry(0, new int[]{0, a});
        RankedEntry bentry = new RankedEntry(1, new int[]{1, b});
        RankedEntry centry = new RankedEntry(2, new int[]{2, c});
        List<RankedEntry> list = new ArrayList<>(3);
        list.add(aentry);
        list.add(bentry);
        list.add(centry);
        Collections.sort(list);
        // The list is sorted by value in descending order, so scanning from the end meets the
        // smallest values first. On a tie, the higher index sorts later and wins. With a=4, b=-1,
        // c=4 the result is {2,4}.
        for (int i = 2; i >= 0; --i) {
            if (list.get(i).pair[1] != -1) {
                return list.get(i).pair;
            }
        }
        return null;
    }

    /**
     * rank always equals pair[0]. It exists only to order entries with equal values.
     */
    private static class RankedEntry implements Comparable {
        private int rank;
        public int[] pair;

        @Override
        public int compareTo(Object o) {
            return compareWith((RankedEntry) o);
        }

        public RankedEntry(int rank, int[] pair) {
            this.rank = rank;
            this.pair = pair;
        }

        public int compareWith(RankedEntry other) {
            // orders by pair[1] descending, then by rank ascending
            if (this.pair[1] > other.pair[1]) {
                return -1;
            } else if (this.pair[1] < other.pair[1]) {
                return 1;
            } else {
                return this.rank - other.rank;
            }
        }
    }
}
