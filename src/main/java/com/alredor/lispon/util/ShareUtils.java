/*
 * Sends plain-text shares through Android's ACTION_SEND, either through the system chooser or
 * aimed at a specific share activity by its component name. hasActivity fills the static
 * resolveInfos cache with the installed text/plain share handlers the first time it sees the cache
 * empty. shareToApp and shareToTarget read that cache to pick a launcher alias of the select-chat
 * activity. shareToTarget uses the TweetComposer builder for one target, an explicit intent when
 * the target's activity is installed, and otherwise a WebActivity page built by buildShareUrl.
 */
package com.alredor.lispon.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.ui.WebActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    /**
     * Each prefix ends with an open query parameter such as "qaId=", so an id has to be appended
     * to form a full link.
     */
    public static String ACT_DETAIL_URL = "http://voice-share.example/cdn/activity/act161108/detail.html?qaId=";
    public static String ACT_INDEX_URL = "http://voice-share.example/cdn/activity/act161108/index.html?aUserId=";
    public static String SECTION_URL = "http://voice-share.example/cdn/activity/act170314/section.html?sid=";
    public static String VOICE_URL = "http://voice-share.example/lispon/fe/act170531/voice?vc_id=";
    public static String CHALLENGE_URL = "https://voice-share.example/appui/h5/challenge/index?topicId=";

    public static void shareText(Context context, String title, String msg) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null or empty title falls back to the "#LisPon" subject. The resolveActivity check
        // stops startActivity from being called when nothing can handle the chooser.
        if (title == null || title.isEmpty()) {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "#LisPon");
        } else {
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        Intent sendChooser = Intent.createChooser(sendIntent, null);
        if (sendChooser.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(sendChooser);
        }
    }

    // id 为目标分享 Activity 的类名
    public static void shareToApp(String id, Context context, String title, String msg) {

        String pkg;

        // resolveInfos is filled only by hasActivity. Until that has run, this loop finds nothing,
        // and the select-chat id is kept as given instead of being swapped for its launcher alias.
        if (id.equals("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo.name.equals("jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity")) {
                    id = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";
                    break;
                }
            }
        }

        switch (id) {
            case "jp.naver.line.android.activity.selectchat.SelectChatActivity":
                pkg = "jp.naver.line.android";
                break;
            case "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity":
                pkg = "jp.naver.line.android";
                break;
            case "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias":
                pkg = "com.facebook.katana";
                break;
            case "com.facebook.messenger.intents.ShareIntentHandler":
                pkg = "com.facebook.orca";
                break;
            // Any class name not listed has no known package, so the share falls back to the
            // generic chooser.
            default:
                shareText(context, title, msg);
                return;
        }

        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            // The component pins the intent to one activity, yet it is still wrapped in a chooser
            // titled "Lispon: ". Exceptions from building or starting the intent are only printed.
            sendIntent.setComponent(new ComponentName(pkg, id));
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (title == null || title.isEmpty()) {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "#LisPon");
            } else {
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            }
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            sendIntent.setType("text/plain");
            if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(Intent.createChooser(sendIntent, "Lispon: "));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buildShareUrl(String target, String link) {
        // Returns null for any target other than the two package names checked here. For the first
        // package, link is concatenated into the query without encoding.
        String url = null;
        if (target.equals("com.facebook.katana"))
            url = "https://m.facebook.com/v2.8/dialog/feed"
                    + "?app_id=YOUR_FACEBOOK_APP_ID&cipher_key=YOUR_CIPHER_KEY&display=touch"
                    + "&link=" + link
                    + "&redirect_uri=fbYOUR_FACEBOOK_APP_ID://bridge/feed?bridge_args%3D%257B%2522action_id%2522%253A%252230A95DDE-1F55-4DB4-B5E2-7ACCEC211EBE%2522%257D&sfvc=1";
        else if (target.equals("jp.naver.line.android"))
            url = "http://line.me/R/msg/text";

        return url;
    }

    public static void shareToTarget(Context context, String target, String title, String msg) {
        // On this path msg is first tried as a URL. If it is not a valid URL, it is set as the
        // builder's text instead, after the title.
        if ("com.twitter.android".equals(target)) {
            TweetComposer.Builder builder = new TweetComposer.Builder(context);
            if (title == null || title.isEmpty()) {
                builder.text("#LisPon");
            } else {
                builder.text(title);
            }
            try {
                builder.url(new URL(msg));
            } catch (MalformedURLException e) {
                e.printStackTrace();
                builder.text(msg);
            }
            builder.show();
        } else {
            String id;

            switch (target) {
                case "com.facebook.katana":
                    id = "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias";
                    break;
                case "jp.naver.line.android":
                    id = "jp.naver.line.android.activity.selectchat.SelectChatActivity";
                    break;
                default:
                    // An unmapped target gets an empty class name, which hasActivity matches only
                    // if a handler's activity name is also empty. Such a target therefore goes to
                    // the web fallback.
                    id = "";
                    break;
            }
            if (hasActivity(id)) {

                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                // When the installed app exposes the launcher alias instead of the select-chat
                // activity, the alias is used as the component class. The cache was filled just
                // before by hasActivity.
                if (id.equals("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        if (resolveInfo.activityInfo.name.equals("jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity")) {
                            id = "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity";
                            break;
                        }
                    }
                }

                sendIntent.setComponent(new ComponentName(target, id));
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (title == null || title.isEmpty()) {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "#LisPon");
                } else {
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                sendIntent.setType("text/plain");
                if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(Intent.createChooser(sendIntent, "Lispon: "));
                }
            } else {

                // When the target's share activity is not installed, the share is opened as a web
                // page in WebActivity. The url there is null for targets that buildShareUrl does
                // not know.
                String url = buildShareUrl(target, msg);
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("intent_extra_key_url", url);
                context.startActivity(intent);
            }
        }
    }

    public static boolean hasActivity(String id) {

        // The cache is filled lazily. If the query returns no handlers, it stays empty and the
        // query runs again on every call.
        if (resolveInfos.isEmpty()) {
            resolveInfos.addAll(queryShareActivities());
        }

        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo.name.equals(id)) {
                return true;
            } else if (id.equals("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
                if (resolveInfo.activityInfo.name.equals("jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Static and shared by all callers, and never cleared. Apps installed or removed after the
     * first fill are not reflected until the process restarts.
     */
    private static List<ResolveInfo> resolveInfos = new ArrayList<>();

    public static List<ResolveInfo> queryShareActivities() {
        // Lists the activities that accept ACTION_SEND text/plain with the default category. It
        // uses the application's package manager, so it needs no caller context.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");// text/plain的类型的，
        return LisponApp.getInstance().getPackageManager().queryIntentActivities(intent, 0);
    }

}
