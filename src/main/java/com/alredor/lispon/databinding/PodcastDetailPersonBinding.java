/*
 * Binds the layout marked "layout/podcast_detail_person_0". It exposes fifteen mapped views as
 * public fields and holds the included placeholder_line layout as a child PlaceholderLineBinding.
 * The parent binds no values of its own; its work is keeping the child in step. invalidateAll also
 * invalidates the child, and hasPendingBindings reports the child's pending work as well as its
 * own. executeBindings clears its own flag and then runs the child's pending bindings.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alredor.library.widget.RoundImageView;
import com.alredor.lispon.view.ExpandableTextView;
import com.alredor.lispon.view.FollowAndNotificationComponent;
import com.alredor.lispon.view.HorizontalRecyclerView;
import com.voice.live.lispon.R;

public class PodcastDetailPersonBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final HorizontalRecyclerView actorRv;
    public final ImageView coverPic;
    public final ExpandableTextView description;
    public final TextView fansNum;
    public final TextView introduction;
    public final LinearLayout root;
    public final TextView listenCount;
    private final PlaceholderLineBinding placeholderLine;
    public final TextView name;
    public final FollowAndNotificationComponent notifyView;
    public final RoundImageView portrait;
    public final LinearLayout publisherLayout;
    public final TextView publisherName;
    public final TextView sectionNum;
    public final View separateLine;
    public final TextView tvShrink;
    private long mDirtyFlags;

    static {
        // Sets up 16 slots. The include entry says the view in slot 0, the root, contains the
        // placeholder_line layout, and that layout's binding object is placed in slot 1 instead of
        // a view.
        IncludedLayouts tmp = sIncludes = new IncludedLayouts(16);
        tmp.setIncludes(0, new String[]{"placeholder_line"}, new int[]{1}, new int[]{R.layout.placeholder_line});
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 2 to 15, after the root and the include.
        sViewsWithIds.put(R.id.cover_pic, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.listen_count, 4);
        sViewsWithIds.put(R.id.description, 5);
        sViewsWithIds.put(R.id.tv_shrink, 6);
        sViewsWithIds.put(R.id.separate_line, 7);
        sViewsWithIds.put(R.id.publisher_layout, 8);
        sViewsWithIds.put(R.id.portrait, 9);
        sViewsWithIds.put(R.id.publisher_name, 10);
        sViewsWithIds.put(R.id.fans_num, 11);
        sViewsWithIds.put(R.id.introduction, 12);
        sViewsWithIds.put(R.id.notify_view, 13);
        sViewsWithIds.put(R.id.actor_rv, 14);
        sViewsWithIds.put(R.id.section_num, 15);
    }

    public PodcastDetailPersonBinding(final DataBindingComponent dataBindingComponent, final View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1L;
        // The returned array mixes views with one binding object, so each cast must match the slot
        // numbers set in the static block.
        final Object[] mapBindings = mapBindings(dataBindingComponent, view, 16, PodcastDetailPersonBinding.sIncludes, PodcastDetailPersonBinding.sViewsWithIds);
        this.actorRv = (HorizontalRecyclerView) mapBindings[14];
        this.coverPic = (ImageView) mapBindings[2];
        this.description = (ExpandableTextView) mapBindings[5];
        this.fansNum = (TextView) mapBindings[11];
        this.introduction = (TextView) mapBindings[12];
        this.root = (LinearLayout) mapBindings[0];
        this.root.setTag((Object) null);
        this.listenCount = (TextView) mapBindings[4];
        // Slot 1 holds a binding, not a View. setContainedBinding registers it as this binding's
        // child.
        this.placeholderLine = (PlaceholderLineBinding) mapBindings[1];
        this.setContainedBinding(this.placeholderLine);
        this.name = (TextView) mapBindings[3];
        this.notifyView = (FollowAndNotificationComponent) mapBindings[13];
        this.portrait = (RoundImageView) mapBindings[9];
        this.publisherLayout = (LinearLayout) mapBindings[8];
        this.publisherName = (TextView) mapBindings[10];
        this.sectionNum = (TextView) mapBindings[15];
        this.separateLine = (View) mapBindings[7];
        this.tvShrink = (TextView) mapBindings[6];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // Cascades the invalidation so the included layout is refreshed in the same pass.
        this.placeholderLine.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Checked outside the lock, after this binding's own flag. For example, if the own flag is
        // 0 but the child is dirty, the result is still true.
        if (this.placeholderLine.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Runs the child's pending bindings right after this binding's flag is cleared, so one
        // pass of the parent also refreshes the included layout.
        this.executeBindingsOn(this.placeholderLine);
    }

    public static PodcastDetailPersonBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's marker is accepted; any other tag, including null,
        // reaches the throw below.
        if ("layout/podcast_detail_person_0".equals(view.getTag())) {
            return new PodcastDetailPersonBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
