/*
 * An EditText that calls a listener before the input method sees any key event, such as a back
 * press while the keyboard is open. The listener is only notified; the event is always passed on
 * to the normal handling.
 */
package com.alredor.lispon.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alredor.library.utils.INoProGuard;

/**
 * 处理键盘弹出收回的对键盘按键的监听
 */
public class LiveEditText extends EditText implements INoProGuard {

    /**
     * 自定义键盘点击事件回调接口
     */
    public interface KeyEventImeListener {
        void onKeyEventIme();
    }

    private KeyEventImeListener mOnKeyEventImeListerner;

    public LiveEditText(Context context) {
        super(context);
    }

    public LiveEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // This runs for every key event, including both the down and the up event of a single
        // press, so the listener can fire more than once per key.
        if (null != mOnKeyEventImeListerner) {
            mOnKeyEventImeListerner.onKeyEventIme();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setmOnKeyEventImeListerner(KeyEventImeListener
                                                   mOnKeyEventImeListerner) {
        // Passing null stops the notifications.
        this.mOnKeyEventImeListerner = mOnKeyEventImeListerner;
    }

}
