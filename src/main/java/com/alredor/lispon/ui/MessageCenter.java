/*
 * Lazily created singleton that registers itself with EventBus and keeps an int bitmask of flags.
 * MessageEvent sets or clears bits in the mask, LogoutEvent resets it to zero, and every listener
 * gets the mask after each change. The MessageCount is held separately, and changing it notifies
 * no one.
 */
package com.alredor.lispon.ui;

import com.alredor.library.utils.Logger;
import com.alredor.lispon.account.event.LogoutEvent;
import com.alredor.lispon.datasource.model.challenge.MessageCount;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageCenter {
    private int messageFlags = 0;
    private MessageCount messageCount = new MessageCount();

    /**
     * Copy-on-write, so a listener may add or remove listeners during notification without a
     * ConcurrentModificationException.
     */
    private List<MessageCountListener> listeners = new CopyOnWriteArrayList<>();

    private MessageCenter() {
        EventBus.getDefault().register(this);
    }

    private static class SingletonHolder {
        private static final MessageCenter instance = new MessageCenter();
    }

    public static MessageCenter getInstance() {
        return SingletonHolder.instance;
    }

    public interface MessageCountListener {
        void onCountChanged(int flags);
    }

    public void addListener(MessageCountListener listener) {
        listeners.add(listener);
    }

    public void removeListener(MessageCountListener listener) {
        listeners.remove(listener);
    }

    public MessageCount getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(MessageCount messageCount) {
        this.messageCount = messageCount;
        Logger.info("MessageCenter", "message count is %s", messageCount.toString());
    }

    private void notifyListeners() {
        for (MessageCountListener listener : listeners) {
            listener.onCountChanged(messageFlags);
        }
    }

    public void reset() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        if (event.enabled) {
            messageFlags |= event.flags;
        } else {
            messageFlags &= (~event.flags);
        }
        notifyListeners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogoutEvent event) {
        messageFlags = 0;
        notifyListeners();
    }

}
