/*
 * InputFilter that caps a text field at maxLength chars without ever splitting a surrogate pair.
 * When an edit is blocked, it shows a toast and runs an optional callback.
 */
package com.alredor.lispon.view;

import android.text.InputFilter;
import android.text.Spanned;

import com.alredor.library.utils.ToastUtil;

// MaxLength for emoticon support
public class MaxLengthInputFilter implements InputFilter {
    private final int maxLength;
    private int errorRes = 0;
    private Runnable onOverflow;

    public MaxLengthInputFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * @param maxLength 最大字符数
     * @param errorRes  超出限制文字的提示
     */
    public MaxLengthInputFilter(int maxLength, int errorRes) {
        this.maxLength = maxLength;
        this.errorRes = errorRes;
    }

    public MaxLengthInputFilter(int maxLength, int errorRes, Runnable onOverflow) {
        this.maxLength = maxLength;
        this.errorRes = errorRes;
        this.onOverflow = onOverflow;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left after the edit: maxLength minus the text that stays. Example: with
        // maxLength 10 and 8 chars present, inserting 3 at the end gives keep 2, so the source is
        // cut to its first 2 chars.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            if (errorRes != 0) {
                ToastUtil.showResId(errorRes);
            } else {
                ToastUtil.showText(maxLength + "文字以内でご記入ください");
            }
            if (onOverflow != null) {
                onOverflow.run();
            }
            // An empty string rejects the whole insertion, while null in the next branch keeps it
            // unchanged.
            return "";
        } else if (keep >= end - start) {
            return null;
        } else {
            keep += start;
            // If the cut would end on a high surrogate, one more char is dropped so half an emoji
            // is never inserted. An empty result rejects the input.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                keep--;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
