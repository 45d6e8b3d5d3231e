/*
 * Backs a photo grid of at most four picked images, with a trailing "add" tile in the spare slot.
 * The adapter copies the given paths into its own list and appends the FLAG_ADD sentinel while
 * that list holds fewer than four entries. getView draws either the add tile or a photo with a
 * delete icon. Tapping a delete icon removes that path, restores the add tile, refreshes the grid
 * and then tells the listener which path went.
 */
package com.alredor.lispon.ui.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.Logger;
import com.alredor.lispon.util.GlideWrap;
import com.voice.live.lispon.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    /**
     * Adapter-owned copy of the paths, plus FLAG_ADD as the last entry while fewer than four
     * photos are held.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();
    private LayoutInflater inflater;

    private OnPhotoRemovedListener removeListener;

    /**
     * Sentinel entry for the add tile; getPhotos strips it, and getView draws it without a delete
     * icon.
     */
    public static final String FLAG_ADD = "flag_add";

    /**
     * Each delete icon carries its path as its tag. Removing one of four photos frees a slot, so
     * the sentinel comes back: 4 photos become 3 photos plus the add tile. The listener hears of
     * the removal only after the grid is told to refresh.
     */
    private View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof String) {
                photoPaths.remove(v.getTag());
                if (photoPaths.size() < 4 && !photoPaths.contains(FLAG_ADD)) {
                    photoPaths.add(FLAG_ADD);
                }
                notifyDataSetChanged();
                if (removeListener != null) {
                    removeListener.onPhotoRemoved(v.getTag().toString());
                }
            }
        }
    };

    /**
     * Copies paths, so a null or empty list gives a grid holding only the add tile. For example, 3
     * paths give 4 entries (3 photos and the add tile), while 4 paths give no add tile.
     */
    public PhotoGridAdapter(Context context, List<String> paths) {
        if (paths != null && paths.size() > 0) {
            photoPaths.addAll(paths);
        }
        if (photoPaths.size() < 4) {
            photoPaths.add(FLAG_ADD);
        }
        inflater = LayoutInflater.from(context);
    }

    public void setOnPhotoRemovedListener(OnPhotoRemovedListener listener) {
        this.removeListener = listener;
    }

    /**
     * Replaces all entries; paths must not be null, because ArrayList.addAll throws
     * NullPointerException on it.
     */
    public void setPhotos(List<String> paths) {
        photoPaths.clear();
        photoPaths.addAll(paths);
        if (photoPaths.size() < 4) {
            photoPaths.add(FLAG_ADD);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns a new list holding only the real paths, in grid order.
     */
    public ArrayList<String> getPhotos() {
        ArrayList<String> lists = new ArrayList<>();
        for (String s : photoPaths) {
            if (!FLAG_ADD.equals(s)) {
                lists.add(s);
            }
        }
        return lists;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhotoAt(position);
    }

    public String getPhotoAt(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_answer_image, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.del_icon);
            // The click listener is attached only when a row view is inflated; recycled views keep
            // it, and only their tag changes.
            holder.deleteIcon.setOnClickListener(removeClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppUtils.expandClickArea(holder.deleteIcon, 18);
        String path = photoPaths.get(position);
        // The tag is refreshed on every bind, so a recycled delete icon removes the path shown now
        // rather than an earlier one.
        holder.deleteIcon.setTag(path);

        Logger.info("getView", "current position is %s and img view is %s", position, holder.imageView.hashCode());

        if (FLAG_ADD.equals(path)) {
            // Clearing cancels any pending image load into this recycled view, so that load cannot
            // overwrite the add icon.
            Glide.clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.photo_add);
            holder.deleteIcon.setVisibility(View.GONE);
        } else {
            holder.deleteIcon.setVisibility(View.VISIBLE);
            if (GlideWrap.getGlide(convertView.getContext()) != null) {
                GlideWrap.getGlide(convertView.getContext()).load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.imageView);
            }
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        ImageView deleteIcon;
    }

    public interface OnPhotoRemovedListener {
        void onPhotoRemoved(String path);
    }
}
