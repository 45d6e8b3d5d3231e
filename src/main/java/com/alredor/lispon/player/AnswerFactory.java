/*
 * Builds RecommendAnswer objects for the player. Plain answers are kept out of the notification,
 * notifiable answers are shown in it, and lists are converted from song list items. Each answer
 * built here starts out free, and toAnswers then replaces that flag with the item's own value.
 */
package com.alredor.lispon.player;

import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.SongListItemInfo;

import java.util.ArrayList;
import java.util.List;

public class AnswerFactory {

  public static RecommendAnswer createAnswer(int id, String url) {
    RecommendAnswer feed = new RecommendAnswer();
    feed.id = id;
    feed.aVoice = url;
    feed.showNotification = false;
    feed.isFree = true;
    return feed;
  }

  public static RecommendAnswer createNotifiableAnswer(int id, String url, String qContent) {
    RecommendAnswer feed = new RecommendAnswer();
    feed.id = id;
    feed.aVoice = url;
    feed.qContent = qContent;
    feed.showNotification = true;
    feed.isFree = true;
    return feed;
  }

  /**
   * Changes the object passed in and returns that same object, so the caller's reference sees
   * showNotification become true.
   */
  public static RecommendAnswer withNotification(RecommendAnswer feed) {
    feed.showNotification = true;
    return feed;
  }

  public static List<RecommendAnswer> asList(List<RecommendAnswer> feeds) {
    // Returns the given list itself, not a copy.
    return feeds;
  }

  /**
   * Only items whose isValid is true are converted, so the result can be shorter than the input.
   * An empty input gives an empty list, and a null input fails in the loop with a
   * NullPointerException.
   */
  public static ArrayList<RecommendAnswer> toAnswers(List<SongListItemInfo> songListItems) {
    ArrayList<RecommendAnswer> answers = new ArrayList<>();
    for (SongListItemInfo songListItemInfo : songListItems) {
      if (songListItemInfo.isValid) {
        RecommendAnswer feed = createNotifiableAnswer(songListItemInfo.id, songListItemInfo.aVoice,
            songListItemInfo.qContent);
        feed.aUserNick = songListItemInfo.aUserNick;
        feed.listenDiamondPrice = songListItemInfo.listenDiamondPrice;
        feed.listenCoinPrice = songListItemInfo.listenCoinPrice;
        // Replaces the true set by createNotifiableAnswer, so a paid item stays paid.
        feed.isFree = songListItemInfo.isFree;
        feed.listened = songListItemInfo.listened;
        feed.listenCount = songListItemInfo.listenCount;
        feed.aUserId = songListItemInfo.aUserId;
        feed.qTime = songListItemInfo.qTime;
        // 语音时间与长度
        feed.aTime = songListItemInfo.aTime;
        feed.aVoiceSeconds = songListItemInfo.aVoiceSeconds;
        feed.qUserId = songListItemInfo.qUserId;
        answers.add(feed);
      }
    }
    return answers;
  }
}
