/*
 * Hands items from a list to a listener one at a time on this Handler's thread, at least interval
 * ms apart. start or startWithDelay sets state to PROCESSING and posts the first message carrying
 * the item at position. dispatchMessage delivers it, advances position, records the time and,
 * while still PROCESSING, posts the next. Past the last item, messages carry null, so the listener
 * gets null every interval until stop clears the state and the pending messages.
 */
package com.alredor.lispon.ui.player;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.alredor.library.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SequenceGenerator<T> extends Handler {

    // 下一条的消息类型
    private static final int MSG_NEXT_ITEM = 1;

    private interface State {
        int PROCESSING = 0;
        int DONE = 1;
    }

    private List<T> items = new ArrayList<>();
    /**
     * Held weakly so the generator does not keep the listener reachable; once it is collected,
     * delivery stops but scheduling continues while PROCESSING.
     */
    private WeakReference<Listener<T>> listenerRef;

    // 逐条展示的间隔(ms)
    private int interval;
    // 最后成功处理完的时间戳
    private long lastDispatchTime;

    /**
     * Index of the next item to send; it keeps increasing past items.size().
     */
    private int position = 0;

    // 当前的状态,表示是一个正在工作还是空闲的状态
    private int state = State.DONE;

    public SequenceGenerator(final List<T> items, final Listener<T> listener, final int interval) {
        // The caller's list is kept, not copied, so a later setItems clears and refills the
        // caller's own list.
        this.items = items;
        this.listenerRef = new WeakReference<>(listener);
        this.interval = interval;
    }

    @Override
    public void dispatchMessage(final Message msg) {
        super.dispatchMessage(msg);
        //先把消息处理了
        if (listenerRef != null && listenerRef.get() != null && msg.what == MSG_NEXT_ITEM) {
            final long diff = SystemClock.elapsedRealtime() - lastDispatchTime;
            // arg2 marks a message already put back once, so the second arrival is delivered even
            // if still early. Example: interval 1000, last delivery 400 ms ago, so it is re-sent
            // after 600 ms with arg2 set to 1.
            if (diff < interval && msg.arg2 == 0) {
                // 来早了，继续等
                final Message message = Message.obtain();
                // 现将他原先拥有的东西都拷贝过来
                message.copyFrom(msg);
                // 再将他再次成为重做
                message.arg2 = 1;
                sendMessageDelayed(message, interval - diff);

                // Returning skips scheduleNext, so the re-sent message stays the only pending one
                // in the chain.
                return;
            }
            // 时间快了用了interval - diff时间，时间慢了直接就要处理
            position++;
            if (msg.obj != null) {
                listenerRef.get().onItem((T) msg.obj);
            } else {
                listenerRef.get().onItem(null);
            }
            lastDispatchTime = SystemClock.elapsedRealtime();
        }
        // Also reached when the listener is gone, which keeps the chain running until stop.
        if (state == State.PROCESSING) {
            scheduleNext(interval);
        }
    }

    public void startWithDelay(final int delay) {
        // Unlike start, this always restarts from position 0.
        if (state != State.PROCESSING && !items.isEmpty()) {
            state = State.PROCESSING;
            position = 0;
            scheduleNext(delay);
        }
    }

    public void start() {
        // Resumes from the current position, which setPosition may have moved; it only runs from
        // DONE with a non-empty list.
        if (state == State.DONE && !items.isEmpty()) {
            state = State.PROCESSING;
            scheduleNext(0);
        }
    }

    public boolean isRunning() {
        return state == State.PROCESSING;
    }

    public int getPosition() {
        return position;
    }

    public void setItems(final List<T> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setPosition(final int position) {
        // Negative values are logged and ignored; values at or past items.size() are accepted and
        // make isFinished true.
        if (position < 0) {
            Logger.info("SequenceGenerator", "invalid postion %d will be ignore", position);
        } else {
            this.position = position;
        }
    }

    public boolean isFinished() {
        return position >= items.size();
    }

    private void scheduleNext(final int delay) {
        final Message msg = Message.obtain();
        msg.what = MSG_NEXT_ITEM;
        // The item is read now, when the message is posted, so changing the list afterwards does
        // not change a pending message.
        if (position >= items.size()) {
            msg.obj = null;
        } else {
            Logger.info("SequenceGenerator", "current position is %d", position);
            msg.obj = items.get(position);
        }
        sendMessageDelayed(msg, delay);
    }

    public void stop() {
        // Calling this from inside onItem also works, because dispatchMessage checks state only
        // after the callback returns.
        state = State.DONE;
        removeMessages(MSG_NEXT_ITEM);
    }

    public interface Listener<T> {
        void onItem(T item);
    }

}
