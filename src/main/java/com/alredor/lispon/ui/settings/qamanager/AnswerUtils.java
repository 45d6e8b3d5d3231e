/*
 * Builds the title text for a recommended answer, with a category icon in front, and decides
 * whether the current user may play an answer or an audio item. buildTitle scales a drawable to
 * the TextView's font height and sets it as an ImageSpan over the first of two leading spaces.
 * isLocked branches on typeMusic. Zero goes through the "super.free" config flag and then
 * isListenBlocked. Other values check listened, lockType, podcast payment and whether the user
 * wrote the answer. isListenBlocked and isAudioLocked both read the logged-in user from
 * AccountManager and the reward and payment records in ListenRewardManager.
 */
package com.alredor.lispon.ui.settings.qamanager;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.alredor.lispon.LisponApp;
import com.alredor.lispon.account.manager.AccountManager;
import com.alredor.lispon.datasource.model.RecommendAnswer;
import com.alredor.lispon.datasource.model.home.ListenRewardManager;
import com.alredor.lispon.datasource.model.podcast.Audio;
import com.voice.live.lispon.R;

public class AnswerUtils {

    public static CharSequence buildTitle(RecommendAnswer answer, TextView tvTitle) {

        CharSequence titleSpanned;
        // Only types 1, 2, 4, 5 and 6 get an icon; any other type returns qContent unchanged as a
        // plain string.
        if (answer.type != 1 && answer.type != 2
                && answer.type != 4 && answer.type != 5
                && answer.type != 6) {
            titleSpanned = answer.qContent;
        } else {
            // Type 4 maps to the same drawable as this default.
            int markId = R.drawable.mark_asmr;
            if (answer.type == 1) {
                markId = R.drawable.mark_asmr_1;
            } else if (answer.type == 2) {
                markId = R.drawable.mark_audio_book;
            } else if (answer.type == 4) {
                markId = R.drawable.mark_asmr;
            } else if (answer.type == 5) {
                markId = R.drawable.mark_music;
            } else if (answer.type == 6) {
                markId = R.drawable.mark_acting;
            }
            SpannableString spanString;
            // Two spaces are prepended: the span replaces the first one and the second keeps the
            // icon apart from the text.
            spanString = new SpannableString("  " + answer.qContent);
            Drawable d = LisponApp.getInstance().getResources().getDrawable(markId);

            TextPaint paint = tvTitle.getPaint();
            // ascent is negative, so this is the full line height; for example, ascent -30 and
            // descent 8 give 38.
            float size = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
            // Width is scaled by the same factor as height to keep the aspect ratio; a 60x40 icon
            // with size 38 becomes 57x38.
            d.setBounds(0, 0, (int) ((d.getIntrinsicWidth()) * (size / d.getIntrinsicHeight())), (int) size);

            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            // The span covers only index 0, the first space.
            spanString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            titleSpanned = spanString;
        }
        return titleSpanned;
    }

    public static boolean isLocked (RecommendAnswer answer) {
        // A null answer counts as locked.
        boolean isLocked = true;
        if (answer != null) {
            if (answer.typeMusic == 0) {
                // The flag counts only when the config value is a Boolean true; a missing key or a
                // value of another type is treated as false.
                boolean isSuperFree = answer.config.get("super.free") instanceof Boolean
                        && (boolean) answer.config.get("super.free");
                if (isSuperFree) {
                    isLocked = !isSuperFree;
                } else {
                    isLocked = isListenBlocked(
                            answer.id,
                            answer.aUserId,
                            answer.qUserId,
                            answer.listened, answer.isFree);
                }
            } else {
                // Any one of these unlocks the item: already listened, lockType 0, podcast payment
                // recorded for this id, or the logged-in user is the answerer.
                if (answer.listened || answer.lockType == 0
                        || ListenRewardManager.getInstance().isPodcastPaySuccess(answer.id)
                        || (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null && answer.aUserId == AccountManager.getUser().userCenter.id)) {
                    isLocked = false;
                } else {
                    isLocked = true;
                }
            }
        }
        return isLocked;
    }

    public static boolean isListenBlocked(final int id, final long aUserId, final long qUserId,
                                          final boolean listened, final boolean isFree) {
        // The asker or the answerer of the item is never blocked; with no user or no userCenter
        // this check is skipped.
        if (AccountManager.getUser() != null && AccountManager.getUser().userCenter != null
                && (aUserId == AccountManager.getUser().userCenter.id || qUserId == AccountManager.getUser().userCenter.id))
            return false;

        if (isFree) {
            return false;
        }

        if (listened) {
            return false;
        }

        // If none of the checks above apply, playback stays blocked until a reward is recorded for
        // this id.
        boolean rewardSuccess = ListenRewardManager.getInstance().isRewardSuccess(id);
        return !rewardSuccess;
    }

    /**
     * @return true if the current user has no permission to listen to this audio
     */
    public static boolean isAudioLocked(final Audio audio, final long questionUserId) {
        // Type 0 or already listened audio is never locked; otherwise it is locked unless paid for
        // or the logged-in user asked the question, and no user counts as not the asker.
        return !audio.listened && audio.type != 0
                && !ListenRewardManager.getInstance().isPodcastPaySuccess(audio.id) &&
                (AccountManager.getUser() == null
                        || AccountManager.getUser().userCenter == null
                        || questionUserId != AccountManager.getUser().userCenter.id);
    }
}
