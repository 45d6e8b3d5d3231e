/*
 * Binds the activity_message_center layout, which has five text views, five included separate_line
 * bindings and five boolean showDot flags. Each setter stores its flag, sets one dirty bit,
 * reports the property change and schedules a rebind. executeBindings then takes and clears the
 * bits under the lock. For each flag whose own bit or the full-rebind bit is set, it puts a
 * red_dot or an empty drawable on the left of one text view. The included bindings are
 * invalidated, polled and executed together with this one.
 */
package com.alredor.lispon.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.voice.live.lispon.R;

import pl.droidsonroids.gif.GifImageView;

public class ActivityMessageCenterBinding extends ViewDataBinding {
    /**
     * Sized 17 to match the binding array. Each setIncludes entry gives the parent slot and the
     * slot that the included binding takes.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(17);
    private static final SparseIntArray sViewsWithIds;
    public final TextView firstTextView;
    public final TextView fourthTextView;
    private final FrameLayout frameLayout1;
    private final FrameLayout frameLayout2;
    private final FrameLayout frameLayout3;
    private final FrameLayout frameLayout4;
    public final GifImageView songPlayGif;
    public final TextView titleTv;
    public final TextView titleTv2;
    public final TextView secondTextView;
    private final SeparateLineBinding separateLine1;
    private final SeparateLineBinding separateLine2;
    private final SeparateLineBinding separateLine3;
    private final SeparateLineBinding separateLine4;
    private final SeparateLineBinding separateLine5;
    private final LinearLayout rootLayout;
    public final TextView thirdTextView;
    /**
     * invalidateAll sets value 32 here. The initial -1 marks every bit as pending.
     */
    private long mDirtyFlags = -1;
    /**
     * All five flags start false, so the first rebind gives every text view the empty drawable.
     */
    private boolean showDot1;
    private boolean showDot2;
    private boolean showDot3;
    private boolean showDot4;
    private boolean showDot5;

    static {
        // separate_line is included under parent slots 6, 2, 0, 4 and 8, and its bindings land in
        // slots 13, 11, 10, 12 and 14. The constructor reads those as separateLine4,
        // separateLine2, separateLine1, separateLine3 and separateLine5.
        sIncludes.setIncludes(6, new String[]{"separate_line"}, new int[]{13}, new int[]{R.layout.separate_line});
        sIncludes.setIncludes(2, new String[]{"separate_line"}, new int[]{11}, new int[]{R.layout.separate_line});
        sIncludes.setIncludes(0, new String[]{"separate_line"}, new int[]{10}, new int[]{R.layout.separate_line});
        sIncludes.setIncludes(4, new String[]{"separate_line"}, new int[]{12}, new int[]{R.layout.separate_line});
        sIncludes.setIncludes(8, new String[]{"separate_line"}, new int[]{14}, new int[]{R.layout.separate_line});
        sViewsWithIds = new SparseIntArray();
        // Only slots 15 and 16 are found by view id. The other views are found through their
        // binding tags, which the constructor clears after mapping.
        sViewsWithIds.put(R.id.title_tv, 15);
        sViewsWithIds.put(R.id.song_play_gif, 16);
    }

    public ActivityMessageCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.firstTextView = (TextView) bindings[1];
        this.firstTextView.setTag((Object) null);
        this.secondTextView = (TextView) bindings[7];
        this.secondTextView.setTag((Object) null);
        this.thirdTextView = (TextView) bindings[3];
        this.thirdTextView.setTag((Object) null);
        this.separateLine1 = (SeparateLineBinding) bindings[10];
        // Links the included binding to this one, so any rebind it requests is routed here and
        // both run in one pass.
        setContainedBinding(this.separateLine1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.frameLayout1 = (FrameLayout) bindings[2];
        this.frameLayout1.setTag((Object) null);
        this.separateLine2 = (SeparateLineBinding) bindings[11];
        setContainedBinding(this.separateLine2);
        this.frameLayout2 = (FrameLayout) bindings[4];
        this.frameLayout2.setTag((Object) null);
        this.separateLine3 = (SeparateLineBinding) bindings[12];
        setContainedBinding(this.separateLine3);
        this.frameLayout3 = (FrameLayout) bindings[6];
        this.frameLayout3.setTag((Object) null);
        this.separateLine4 = (SeparateLineBinding) bindings[13];
        setContainedBinding(this.separateLine4);
        this.frameLayout4 = (FrameLayout) bindings[8];
        this.frameLayout4.setTag((Object) null);
        this.separateLine5 = (SeparateLineBinding) bindings[14];
        setContainedBinding(this.separateLine5);
        this.titleTv = (TextView) bindings[5];
        this.titleTv.setTag((Object) null);
        this.songPlayGif = (GifImageView) bindings[16];
        this.fourthTextView = (TextView) bindings[9];
        this.fourthTextView.setTag((Object) null);
        // This field holds the view with id title_tv. The titleTv field above is the tagged view
        // in slot 5, whose left drawable tracks showDot1.
        this.titleTv2 = (TextView) bindings[15];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is set. It matches every mask in executeBindings, so all
            // five drawables are reapplied.
            this.mDirtyFlags = 32;
        }
        // The included bindings are invalidated first, so the rebind scheduled next covers them
        // too.
        this.separateLine1.invalidateAll();
        this.separateLine2.invalidateAll();
        this.separateLine3.invalidateAll();
        this.separateLine4.invalidateAll();
        this.separateLine5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding's own flags are clear, pending work in any included separate_line
        // binding makes the whole report true.
        if (this.separateLine1.hasPendingBindings() || this.separateLine2.hasPendingBindings() || this.separateLine3.hasPendingBindings() || this.separateLine4.hasPendingBindings() || this.separateLine5.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean result = true;
        // Ids map to the flags out of order: 14 to showDot1, 11 to showDot2, 12 to showDot3, 15 to
        // showDot4 and 13 to showDot5. A null value throws on booleanValue, a non-Boolean throws
        // ClassCastException, and an unknown id returns false.
        if (14 == variableId) {
            setShowDot1(((Boolean) variable).booleanValue());
        } else if (11 == variableId) {
            setShowDot2(((Boolean) variable).booleanValue());
        } else if (12 == variableId) {
            setShowDot3(((Boolean) variable).booleanValue());
        } else if (15 == variableId) {
            setShowDot4(((Boolean) variable).booleanValue());
        } else if (13 == variableId) {
            setShowDot5(((Boolean) variable).booleanValue());
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Each setter ORs in its own bit (1, 2, 4, 8 and 16 for showDot1 to showDot5). It then fires
     * notifyPropertyChanged with the same id that setVariable uses, so either entry point has the
     * same effect.
     */
    public void setShowDot1(boolean showDot1) {
        this.showDot1 = showDot1;
        synchronized (this) {
            // OR keeps bits from other setters pending, so several changes made before a rebind
            // are applied together.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    public void setShowDot2(boolean showDot2) {
        this.showDot2 = showDot2;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setShowDot3(boolean showDot3) {
        this.showDot3 = showDot3;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public void setShowDot4(boolean showDot4) {
        this.showDot4 = showDot4;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public void setShowDot5(boolean showDot5) {
        this.showDot5 = showDot5;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under one lock means a setter that runs during this pass sets a
            // fresh bit. That change is applied on the next rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean showDot1 = this.showDot1;
        boolean showDot2 = this.showDot2;
        boolean showDot3 = this.showDot3;
        boolean showDot4 = this.showDot4;
        boolean showDot5 = this.showDot5;
        // Bits 0-4 mark a changed dot flag, bit 5 a full rebind
        Drawable titleTvDrawable;
        // Mask 33 is showDot1's bit plus the full-rebind bit. For example, after setShowDot3(true)
        // only bit 4 is set. Since 4 & 33 is 0, titleTv keeps its drawable, and only the mask-36
        // branch picks red_dot for secondTextView.
        if ((dirtyFlags & 33) != 0) {
            if ((dirtyFlags & 33) != 0) {
                if (showDot1) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // Loads the drawable through titleTv's context. A false flag picks the empty drawable,
            // so clearing the flag replaces the dot instead of leaving it in place.
            titleTvDrawable = showDot1 ? getDrawableFromResource(this.titleTv, R.drawable.red_dot) : getDrawableFromResource(this.titleTv, R.drawable.empty);
        } else {
            titleTvDrawable = null;
        }
        Drawable firstTextViewDrawable;
        // Mask 34 (bit 2 plus 32) drives firstTextView from showDot2.
        if ((dirtyFlags & 34) != 0) {
            if ((dirtyFlags & 34) != 0) {
                if (showDot2) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            firstTextViewDrawable = showDot2 ? getDrawableFromResource(this.firstTextView, R.drawable.red_dot) : getDrawableFromResource(this.firstTextView, R.drawable.empty);
        } else {
            firstTextViewDrawable = null;
        }
        Drawable secondTextViewDrawable;
        // Mask 36 (bit 4 plus 32) drives secondTextView from showDot3.
        if ((dirtyFlags & 36) != 0) {
            if ((dirtyFlags & 36) != 0) {
                if (showDot3) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
            secondTextViewDrawable = showDot3 ? getDrawableFromResource(this.secondTextView, R.drawable.red_dot) : getDrawableFromResource(this.secondTextView, R.drawable.empty);
        } else {
            secondTextViewDrawable = null;
        }
        Drawable fourthTextViewDrawable;
        // Mask 40 (bit 8 plus 32) drives fourthTextView from showDot4.
        if ((dirtyFlags & 40) != 0) {
            if ((dirtyFlags & 40) != 0) {
                if (showDot4) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            fourthTextViewDrawable = showDot4 ? getDrawableFromResource(this.fourthTextView, R.drawable.red_dot) : getDrawableFromResource(this.fourthTextView, R.drawable.empty);
        } else {
            fourthTextViewDrawable = null;
        }
        Drawable thirdTextViewDrawable;
        // Mask 48 (bit 16 plus 32) drives thirdTextView from showDot5, so flag order and view
        // order differ here.
        if ((dirtyFlags & 48) != 0) {
            if ((dirtyFlags & 48) != 0) {
                if (showDot5) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            thirdTextViewDrawable = showDot5 ? getDrawableFromResource(this.thirdTextView, R.drawable.red_dot) : getDrawableFromResource(this.thirdTextView, R.drawable.empty);
        } else {
            thirdTextViewDrawable = null;
        }
        // Each view is updated only under the same mask that computed its drawable. The null
        // assigned in an untouched branch is therefore never applied.
        if ((dirtyFlags & 34) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.firstTextView, firstTextViewDrawable);
        }
        if ((dirtyFlags & 36) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.secondTextView, secondTextViewDrawable);
        }
        if ((dirtyFlags & 48) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.thirdTextView, thirdTextViewDrawable);
        }
        if ((dirtyFlags & 33) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.titleTv, titleTvDrawable);
        }
        if ((dirtyFlags & 40) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableLeft(this.fourthTextView, fourthTextViewDrawable);
        }
        // The included separate_line bindings are executed last, in the same pass.
        executeBindingsOn(this.separateLine1);
        executeBindingsOn(this.separateLine2);
        executeBindingsOn(this.separateLine3);
        executeBindingsOn(this.separateLine4);
        executeBindingsOn(this.separateLine5);
    }

    public static ActivityMessageCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag names this layout is accepted, and any other tag throws.
        if ("layout/activity_message_center_0".equals(view.getTag())) {
            return new ActivityMessageCenterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
