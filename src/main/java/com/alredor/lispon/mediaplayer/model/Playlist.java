/*
 * Keeps an ordered list of media items, a current position and a play mode that decides how next()
 * moves. Call prepareIndex first: the position starts at -1 and next reads the list at it
 * unchecked.
 */
package com.alredor.lispon.mediaplayer.model;

import com.alredor.lispon.mediaplayer.playback.PlayMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 描述: 播放列表
 */
public class Playlist {

    private int currentIndex = -1;
    private PlayMode playMode = PlayMode.LOOP;
    private List<MediaItem> items = new ArrayList<>();

    public Playlist() {
    }

    public Playlist(MediaItem item) {
        items.add(item);
    }

    public int size() {
        return items == null ? 0 : items.size();
    }

    public List<MediaItem> getItems() {
        if (items == null) items = new ArrayList<>();
        return items;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode mode) {
        playMode = mode;
    }

    /**
     * Matches with equals and leaves currentIndex as it is, so getCurrentItem may then return null
     * for an index past the end.
     */
    public boolean removeItem(MediaItem mediaItem) {
        // 移除条目
        if (mediaItem == null || !items.remove(mediaItem))
            return false;

        return true;
    }

    // 准备
    public boolean prepareIndex() {
        boolean ready = false;

        // An empty list returns false and keeps the index; with one item the index becomes 0 even
        // if removals left it at, say, 3.
        if (!items.isEmpty()) {
            // -1表示播放器刚开册，这时候应该第一个
            if (currentIndex == -1 || items.size() == 1)
                currentIndex = 0;
            ready = true;
        }

        return ready;
    }

    public MediaItem getCurrentItem() {
        return currentIndex == -1 || currentIndex >= items.size() ? null : items.get(currentIndex);
    }

    /**
     * False on an empty list; with checkEdge in LIST mode it is also false at the last item, e.g.
     * three items at index 2 give 2 + 1 < 3.
     */
    public boolean hasNext(boolean checkEdge) {
        // checkEdge为真时，列表循环模式下到达表尾返回false
        return !items.isEmpty() && (!checkEdge || playMode != PlayMode.LIST || currentIndex + 1 < items.size());
    }

    public MediaItem next() {
        // LIST wraps to 0 past the end, SHUFFLE picks another random index, and any other mode,
        // LOOP included, keeps the index and returns the same item.
        switch (playMode) {
            case LIST: // 列表循环
                if (++currentIndex >= items.size())
                    currentIndex = 0;
                break;
            case SHUFFLE: // 随机播放
                currentIndex = randomIndex();
                break;
        }

        // 这里不再判断Index是否为-1
        return items.get(currentIndex);
    }

    /**
     * With two or more items it rerolls recursively until the pick differs from currentIndex; a
     * single item always gives 0.
     */
    private int randomIndex() {
        Random random = new Random();
        int nextIndex = random.nextInt(items.size());
        if (items.size() > 1 && nextIndex == currentIndex)
            return randomIndex();
        return nextIndex;
    }
}
