/*
 * Edit text that finds a #topic in typed text, colors it, and reports both the finished topic and
 * any in-progress '#' word to a TopicSymbolListener. It registers itself as its own TextWatcher:
 * beforeTextChanged snapshots the text, onTextChanged records statistics for a typed or deleted
 * '#', and afterTextChanged restyles the text and then notifies the listener. isApplyingChange
 * keeps the edits that applyTopicSpan makes from re-entering the watcher. In fixed-topic mode the
 * topic plus a space is pinned at the start and the cursor is kept after it.
 */
package com.alredor.lispon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.statistic.StatisticHelper2;
import com.alredor.lispon.ui.home.card.AnswerViewHolder;
import com.voice.live.lispon.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicEditText extends AppCompatEditText implements TextWatcher {

    /**
     * A '#', 1 to 20 non-space characters and one whitespace character; only a topic closed by
     * whitespace counts as finished.
     */
    public static final Pattern TOPIC_PATTERN_WITH_SPACE = Pattern.compile("#(\\S){1,20}\\s");
    /**
     * Same pattern without the trailing whitespace, used to find a word still being typed.
     */
    public static final Pattern TOPIC_PATTERN = Pattern.compile("#(\\S){1,20}");

    /**
     * Text as it was before the current edit, used to detect a deleted trailing '#'.
     */
    private String textBeforeChange;
    private String topicName;
    /**
     * Bounds of the last in-progress word found at the text end; they stay -1 until one is found
     * and are not reset when the word goes away.
     */
    private int predictWordStart = -1;
    private int predictWordEnd = -1;

    /**
     * Set before each edit and cleared once a '#' statistic is recorded, so at most one such event
     * is counted per edit.
     */
    private boolean sharpEventPending;
    private boolean isApplyingChange;
    private TopicSymbolListener topicSymbolListener;
    private boolean fixedTopic;
    private String lastTopicName;

    public interface TopicSymbolListener {
        void onPredictWordChanged(String predictWord, boolean cursorInPredictWord);

        void onTopicNameChanged(String topicName);
    }

    public TopicEditText(Context context) {
        super(context);
        addTextChangedListener(this);
    }

    public TopicEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public TopicEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textBeforeChange = s.toString();
        sharpEventPending = true;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isApplyingChange) {
            // count == 1 with '#' as the inserted character means a single typed '#'; inserting at
            // start 3 checks charAt(3).
            if (sharpEventPending && count == 1 && s.charAt(start + count - 1) == '#') {
                StatisticHelper2.recordOnce("input_sharp_symbol");
                sharpEventPending = false;
            }
            // A deletion: the text is one character shorter, nothing was inserted, and the old
            // text ended with '#', as in "hi #" becoming "hi ".
            if (textBeforeChange != null && s.length() == textBeforeChange.length() - 1 && count == 0 && sharpEventPending
                    && textBeforeChange.charAt(textBeforeChange.length() - 1) == '#') {
                StatisticHelper2.recordOnce("delete_sharp_symbol");
                sharpEventPending = false;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isApplyingChange) {
            return;
        }

        // The flag makes the watcher calls caused by applyTopicSpan's clear, append and replace
        // return at once; without it, replacing the span would recurse.
        isApplyingChange = true;
        applyTopicSpan(s);
        isApplyingChange = false;

        // Prediction runs only while no finished topic exists.
        if (topicName == null && topicSymbolListener != null) {
            String text = s.toString();
            Matcher matcher = TOPIC_PATTERN.matcher(text);
            boolean cursorInPredictWord = false;
            boolean matchPredictWord = false;
            // The first '#' word that reaches the end of the text becomes the predicted word;
            // earlier ones are only checked against the cursor. For "a #go" the match is 2 to 5,
            // which equals the length, so "#go" is reported with start 2 and end 5.
            while (matcher.find()) {
                int index1 = matcher.start();
                int index2 = matcher.end();
                if (index2 != text.length()) {
                    // The cursor counts as inside a word if it lies within its bounds or sits at
                    // the very end of the text.
                    if (index1 <= getSelectionStart() && (index2 >= getSelectionStart() || getSelectionStart() == text.length())) {
                        cursorInPredictWord = true;
                    }
                    continue;
                }
                String predictWord = text.substring(index1, index2);
                predictWordStart = index1;
                predictWordEnd = index2;
                topicSymbolListener.onPredictWordChanged(predictWord, false);
                matchPredictWord = true;
                break;
            }
            // null tells the listener there is no word at the end; the flag says whether the
            // cursor is in an earlier '#' word.
            if (!matchPredictWord) {
                topicSymbolListener.onPredictWordChanged(null, cursorInPredictWord);
            }
        }

        // Called after every outer text change while a topic exists, even if the name did not
        // change.
        if (topicName != null && topicSymbolListener != null) {
            topicSymbolListener.onTopicNameChanged(topicName);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Keeps the cursor out of the pinned prefix: with topic "#go" the prefix "#go " is 4
        // characters, so a tap at 2 moves to 4, or to the text end if that is shorter.
        if (fixedTopic && selStart < (topicName + " ").length()) {
            setSelection(Math.min((topicName + " ").length(), getText().length()));
        }
    }

    private void applyTopicSpan(Editable s) {
        String text = s.toString();

        // 固定topicName放在第一个位置
        if (fixedTopic) {
            // Text shorter than the prefix is rebuilt as exactly the prefix, so "#g" becomes "#go
            // "; if the prefix appears nowhere, everything before the cursor is replaced by it.
            String topic = topicName + " ";
            if (text.length() < topicName.length() + 1) {
                s.clear();
                s.append(topic);
            } else if (!s.toString().contains(topic)) {
                s.replace(0, getSelectionStart(), topic);
            }
        }

        // 将匹配的topic的span颜色改变
        text = s.toString();
        Matcher matcher = TOPIC_PATTERN_WITH_SPACE.matcher(text);
        // Only the first finished topic is colored; later ones stay plain.
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String topic = text.substring(start, end);

            if (!fixedTopic && topicName == null) {
                StatisticHelper2.recordOnce("create_topic_by_symbol");
            }

            // The name drops the trailing whitespace but keeps the '#': "#go " gives "#go".
            topicName = topic.substring(0, topic.length() - 1);

            // 移除所有character span
            for (Object span : s.getSpans(0, s.length(), Object.class)) {
                if (span instanceof CharacterStyle) {
                    s.removeSpan(span);
                }
            }

            SpannableString spannable = new SpannableString(topic);
            spannable.setSpan(new ForegroundColorSpan(AnswerViewHolder.textGreenColor), 0, topic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The characters are replaced by a colored copy of themselves, so the text length does
            // not change.
            s.replace(start, end, spannable);
            if (!TextUtils.equals(lastTopicName, topicName) && topicName.length() > 22) {
                StatisticHelper2.recordOnce("topic_length_exceed");
                ToastUtil.showResId(R.string.exceed_topic_max_length);
            }
            lastTopicName = topicName;
        } else {
            // 移除所有character span
            for (Object span : s.getSpans(0, s.length(), Object.class)) {
                if (span instanceof CharacterStyle) {
                    s.removeSpan(span);
                }
            }
            // A fixed topic survives losing its match; a typed one is forgotten, which lets
            // prediction run again.
            if (!fixedTopic) {
                topicName = null;
            }
        }
    }

    public void setTopicSymbolListener(TopicSymbolListener topicSymbolListener) {
        this.topicSymbolListener = topicSymbolListener;
    }

    public void setFixedTopic(boolean fixedTopic) {
        this.fixedTopic = fixedTopic;
    }

    /**
     * In fixed mode this must be non-null before the next text change, because applyTopicSpan
     * calls length on it.
     */
    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicName() {
        return topicName;
    }


    /**
     * Updated only when a predicted word is found, so the value may describe an earlier word.
     */
    public int getCurrentPredictWordStart() {
        return predictWordStart;
    }


    public int getCurrentPredictWordEnd() {
        return predictWordEnd;
    }

}
