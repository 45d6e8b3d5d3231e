/*
 * Keeps one status-bar notification, id 0x111222, in step with playback. onPlayStarted and
 * onPlayPaused take the PlayerService, load a cover bitmap through Glide, and post the
 * notification or put the service in the foreground with it; the notification uses a custom
 * RemoteViews layout. Answers flagged showNotification get their portrait, title, author and
 * play/pause, previous and next buttons. Other answers, and null, get the default avatar, the
 * title "LisPon" and no buttons. The cover field is shared between the asynchronous Glide
 * callbacks and buildRemoteViews, so a notification posted before a load finishes shows whatever
 * cover was held then.
 */
package com.alredor.lispon.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.ui.MainUI;
import com.alredor.lispon.ui.player.PlayerActivity;
import com.alredor.lispon.ui.settings.qamanager.AnswerUtils;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制通知栏播放控制器
 */
public class PlayerNotificationManager {

  /**
   * The channel of the player's notifications (Android 8 and later post none without one).
   */
  public static final String CHANNEL_ID = "player";

  private static volatile PlayerNotificationManager instance = null;
  private final Context context;
  private final NotificationManager notificationManager;
  /**
   * One shared bitmap for every notification; cancelNotification releases it, and buildRemoteViews
   * falls back to the default avatar once it is released.
   */
  private Bitmap cover;

  /**
   * On Android 8 and later this creates the low-importance channel once, because every
   * notification built below names CHANNEL_ID.
   */
  private PlayerNotificationManager() {
    context = LisponApp.getContext();
    notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
          context.getString(R.string.player_channel_name), NotificationManager.IMPORTANCE_LOW));
    }
  }

  /**
   * Uses double-checked locking: the volatile field makes the fully built instance visible to
   * other threads, and the lock runs only while the field is null.
   */
  public static PlayerNotificationManager getInstance() {
    if (instance == null) {
      synchronized (PlayerNotificationManager.class) {
        if (instance == null) instance = new PlayerNotificationManager();
      }
    }
    return instance;
  }

  /**
   * Takes the service so that the load callbacks can put it in the foreground under the same id
   * 0x111222 that notify and cancel use. The player therefore keeps a single notification slot.
   */
  public void onPlayStarted(PlayerService service, RecommendAnswer recommendAnswer) {

    if (recommendAnswer != null && recommendAnswer.showNotification) {
      // The portrait load is asynchronous. The callback stores the bitmap in the shared cover,
      // marks the answer PLAYING and then puts the service in the foreground with the rebuilt
      // notification.
      GlideWrap.getGlide(context)
          .load(recommendAnswer.aUserPortrait)
          .asBitmap()
          .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource,
                com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {

              cover = resource;
              recommendAnswer.state = PlayerState.PlayState.PLAYING;
              service.startForeground(0x111222,
                  buildNotification(recommendAnswer));
            }
          });
      // Posted straight away, before the load ends. It shows whatever cover is held (the default
      // avatar if cover is null) and the answer's state as it stands, because PLAYING is set only
      // in the callback.
      notificationManager.notify(0x111222, buildNotification(recommendAnswer));
    } else {
      if (recommendAnswer
          !=
          null) {
        // A hidden answer gets the default avatar, and again only the callback marks it PLAYING.
        GlideWrap.getGlide(context)
            .load(Integer.valueOf(R.drawable.avatar_default_ic))
            .asBitmap()
            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
              @Override public void onResourceReady(Bitmap resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                cover = resource;
                recommendAnswer.state = PlayerState.PlayState.PLAYING;
                service.startForeground(0x111222,
                    buildNotification(recommendAnswer));
              }
            });
      } else {
        // With no answer there is no state to set; buildNotification and buildRemoteViews treat
        // null like a hidden answer.
        GlideWrap.getGlide(context)
            .load(Integer.valueOf(R.drawable.avatar_default_ic))
            .asBitmap()
            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
              @Override public void onResourceReady(Bitmap resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                cover = resource;
                service.startForeground(0x111222,
                    buildNotification(recommendAnswer));
              }
            });
      }

      // Posted and then removed at once by cancelNotification, which also clears cover. The
      // pending load callback later sets cover again and puts the service in the foreground.
      notificationManager.notify(0x111222, buildNotification(recommendAnswer));
      cancelNotification();
    }
  }

  /**
   * Pausing keeps the notification instead of removing it: stopForeground(false) takes the service
   * out of the foreground but leaves the notification posted.
   */
  public void onPlayPaused(PlayerService service, RecommendAnswer recommendAnswer) {

    if (recommendAnswer != null && recommendAnswer.showNotification) {
      // When the portrait arrives, the callback reposts with PAUSE set. The post at the end of
      // this method shows the paused state sooner, using the cover held at that moment.
      GlideWrap.getGlide(context)
          .load(recommendAnswer.aUserPortrait)
          .asBitmap()
          .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource,
                com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
              cover = resource;
              recommendAnswer.state = PlayerState.PlayState.PAUSE;

              notificationManager.notify(0x111222,
                  buildNotification(recommendAnswer));
            }
          });
    } else {
      if (recommendAnswer
          !=
          null) {
        // For a hidden answer, the default-avatar callback marks PAUSE and reposts.
        GlideWrap.getGlide(context)
            .load(Integer.valueOf(R.drawable.avatar_default_ic))
            .asBitmap()
            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
              @Override public void onResourceReady(Bitmap resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                cover = resource;
                recommendAnswer.state = PlayerState.PlayState.PAUSE;
                notificationManager.notify(0x111222,
                    buildNotification(recommendAnswer));
              }
            });
      } else {
        GlideWrap.getGlide(context)
            .load(Integer.valueOf(R.drawable.avatar_default_ic))
            .asBitmap()
            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
              @Override public void onResourceReady(Bitmap resource,
                  com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                cover = resource;
                notificationManager.notify(0x111222,
                    buildNotification(recommendAnswer));
              }
            });
      }

      // Runs before the final notify. For a hidden or null answer, the notification cancelled here
      // is posted again just after, showing the default avatar because cover is now null.
      cancelNotification();
    }
    service.stopForeground(false);
    // Set before building, so a shown answer's button switches to the play icon. A null answer
    // skips this and gets the hidden layout.
    if (recommendAnswer != null) recommendAnswer.state = PlayerState.PlayState.PAUSE;
    notificationManager.notify(0x111222, buildNotification(recommendAnswer));
  }

  public void cancelNotification() {
    // Removes the player's id first and then every other notification the app has posted.
    notificationManager.cancel(0x111222);
    notificationManager.cancelAll();
    // The bitmap is released here (the image loader owns it, so it is not recycled), and any later
    // notification falls back to the default avatar until a new load finishes.
    cover = null;
  }

  /**
   * Shown answers open PlayerActivity; everything else, null included, opens MainUI.
   * FLAG_ACTIVITY_NEW_TASK is needed because the intent is launched from outside an activity.
   * CLEAR_TOP with SINGLE_TOP reuses an existing instance instead of stacking a new one.
   */
  private Notification buildNotification(final RecommendAnswer recommendAnswer) {
    NotificationCompat.Builder mBuilder;
    if (recommendAnswer != null && recommendAnswer.showNotification) {
      Intent resultIntent = new Intent(context, PlayerActivity.class);
      resultIntent.setAction(Intent.ACTION_VIEW);

      resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      resultIntent.addFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK);

      PendingIntent pIntent =
          PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentIntent(pIntent)
          .setSmallIcon(R.drawable.ic_launcher)
          .setCustomContentView(buildRemoteViews(recommendAnswer));
    } else {

      Intent resultIntent = new Intent(context, MainUI.class);
      resultIntent.setAction(Intent.ACTION_VIEW);

      resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      resultIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      resultIntent.addFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK);

      PendingIntent pIntent =
          PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID).setContentIntent(pIntent)
          .setSmallIcon(R.drawable.ic_launcher)
          .setCustomContentView(buildRemoteViews(recommendAnswer));
    }

    return mBuilder.build();
  }

  /**
   * Title and author come from a shown answer; otherwise they are "LisPon" and an empty string.
   * The image falls back to the default avatar when cover is null or recycled.
   */
  private RemoteViews buildRemoteViews(RecommendAnswer recommendAnswer) {
    String qContent, aUserNick;
    if (recommendAnswer != null && recommendAnswer.showNotification) {
      qContent = recommendAnswer.qContent;
      aUserNick = recommendAnswer.aUserNick;
    } else {
      qContent = "LisPon";
      aUserNick = "";
    }
    //题目 作者 封面
    RemoteViews view =
        new RemoteViews(context.getPackageName(), R.layout.view_player_notification);
    if (cover != null && !cover.isRecycled()) {
      view.setImageViewBitmap(R.id.iv_icon, cover);
    } else {
      view.setImageViewResource(R.id.iv_icon, R.drawable.avatar_default_ic);
    }
    view.setTextViewText(R.id.tv_title, qContent);
    view.setTextViewText(R.id.tv_subtitle, aUserNick);

    boolean isDarkBackground = isDarkBackground(context);

    // Each control names the app's package: Android 8 and later give implicit broadcasts to no
    // receiver of a manifest, PlayerStateReceiver included.
    Intent playPauseIntent = new Intent("com.alredor.lispon.ACTION_NOTIFICATION");
    playPauseIntent.setPackage(context.getPackageName());
    playPauseIntent.putExtra("extra", "play_pause");
    PendingIntent playPausePendingIntent =
        PendingIntent.getBroadcast(context, 0, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // The buttons are visible only for a shown answer that AnswerUtils.isLocked does not report as
    // locked. The click intents below are attached in both cases.
    if (recommendAnswer != null && recommendAnswer.showNotification
        &&
        !AnswerUtils.isLocked(recommendAnswer)) {
      view.setViewVisibility(R.id.iv_play_pause, View.VISIBLE);
      view.setViewVisibility(R.id.iv_prev, View.VISIBLE);
      view.setViewVisibility(R.id.iv_next, View.VISIBLE);

      // The icon follows recommendAnswer.state, so callers set state before building: PLAYING
      // gives the pause icon, and any other state gives the play icon.
      view.setImageViewResource(R.id.iv_play_pause, getPlayPauseIcon(isDarkBackground,
          recommendAnswer.state == PlayerState.PlayState.PLAYING));
    } else {
      view.setViewVisibility(R.id.iv_play_pause, View.GONE);
      view.setViewVisibility(R.id.iv_prev, View.GONE);
      view.setViewVisibility(R.id.iv_next, View.GONE);
    }
    view.setOnClickPendingIntent(R.id.iv_play_pause, playPausePendingIntent);

    Intent prevIntent = new Intent("com.alredor.lispon.ACTION_NOTIFICATION");
    prevIntent.setPackage(context.getPackageName());
    prevIntent.putExtra("extra", "prev");
    // Request codes 0, 1 and 2 keep the three broadcasts apart. The intents differ only in their
    // extra, which PendingIntent matching ignores, so with a single code FLAG_UPDATE_CURRENT would
    // make every button send the last extra.
    PendingIntent pendingDeleteIntent =
        PendingIntent.getBroadcast(context, 1, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    view.setImageViewResource(R.id.iv_prev, getPrevIcon(isDarkBackground));
    view.setOnClickPendingIntent(R.id.iv_prev, pendingDeleteIntent);

    Intent nextIntent = new Intent("com.alredor.lispon.ACTION_NOTIFICATION");
    nextIntent.setPackage(context.getPackageName());
    nextIntent.putExtra("extra", "next");
    PendingIntent pendingNextIntent =
        PendingIntent.getBroadcast(context, 2, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    view.setImageViewResource(R.id.iv_next, getNextIcon(isDarkBackground));
    view.setOnClickPendingIntent(R.id.iv_next, pendingNextIntent);

    return view;
  }

  /**
   * A nested ternary: playing picks a pause icon and anything else a play icon, each in its dark
   * or light variant.
   */
  private static int getPlayPauseIcon(boolean isDarkBackground, boolean isPlaying) {
    return isPlaying ? isDarkBackground ? R.drawable.btn_notify_pause_dark_selector
        : R.drawable.btn_notify_pause_light_selector
        : (isDarkBackground ? R.drawable.btn_notify_play_dark_selector
            : R.drawable.btn_notify_play_light_selector);
  }

  private int getNextIcon(boolean isDarkBackground) {
    return isDarkBackground ? R.drawable.btn_notify_next_dark_selector
        : R.drawable.btn_notify_next_light_selector;
  }

  private int getPrevIcon(boolean isDarkBackground) {
    return isDarkBackground ? R.drawable.btn_notify_prev_dark_selector
        : R.drawable.btn_notify_prev_light_selector;
  }

  /**
   * True when the system's notification text colour is near black, which selects the dark icon
   * variants. For example, text 0xFF212121 (33, 33, 33) is about 57 from black, under 180, so the
   * result is true; white text is about 442 away, so the result is false.
   */
  private boolean isDarkBackground(Context context) {
    return isColorSimilar(Color.BLACK, getTextColor(context));
  }

  /**
   * Builds an empty default notification and inflates its standard layout to read the title
   * colour. With no content view it assumes black, and with no android.R.id.title view it searches
   * all TextViews.
   */
  private int getTextColor(Context context) {
    Notification notification = new NotificationCompat.Builder(context).build();
    RemoteViews views = notification.contentView;
    if (views == null) return Color.BLACK;
    int layoutId = views.getLayoutId();
    ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
    TextView title = (TextView) layout.findViewById(android.R.id.title);
    if (title != null) {
      return title.getCurrentTextColor();
    } else {
      return findTextColor(layout);
    }
  }

  private int findTextColor(ViewGroup layout) {
    List<TextView> textViews = new ArrayList<TextView>();
    collectTextViews(layout, textViews);
    TextView title = null;
    for (TextView textView : textViews) {
      // Any non-negative text size passes and the loop keeps overwriting, so the last TextView in
      // depth-first order is taken. If there is none, the result is black.
      if (textView.getTextSize() > -1) {
        title = textView;
      }
    }
    return title != null ? title.getCurrentTextColor() : Color.BLACK;
  }

  /**
   * A depth-first walk that descends into ViewGroups without adding them and skips views that are
   * not TextViews.
   */
  private void collectTextViews(View parent, List<TextView> textViews) {
    if (parent instanceof ViewGroup) {
      ViewGroup layout = (ViewGroup) parent;
      for (int i = 0; i < layout.getChildCount(); i++) {
        collectTextViews(layout.getChildAt(i), textViews);
      }
    } else if (parent instanceof TextView) {
      textViews.add(((TextView) parent));
    }
  }

  private boolean isColorSimilar(int color1, int color2) {
    // Forcing full alpha leaves only red, green and blue to compare.
    color1 |= 0xff000000;
    color2 |= 0xff000000;
    int diffRed = Color.red(color1) - Color.red(color2);
    int diffGreen = Color.green(color1) - Color.green(color2);
    int diffBlue = Color.blue(color1) - Color.blue(color2);
    // This is the Euclidean distance in RGB. The largest possible value is about 441.7, for black
    // against white.
    return Math.sqrt((diffRed * diffRed + diffGreen * diffGreen + diffBlue * diffBlue)) < 180;
  }
}
