/*
 * Keeps a row of ClipThumbView items in an inner horizontal LinearLayout, followed by a
 * PlaceholderClipView add button that sits outside that row. addClip and appendClip insert a clip,
 * move the selection to it and attach a select listener bound to this layout, while removeClip
 * takes one out and clears the selection. currentVideoClipView is the single selection these
 * methods share, and getVideoClipInfoVector reads each clip's info in on-screen order. The
 * add-clip and clip-changed callbacks are only stored here and handed out by getters.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalbenor.mediacreator.helper.ClipInfo;

import java.util.Vector;

public class VideoClipLinearLayout extends LinearLayout {
    ActionCallback onAddClipListener;
    ClipChangedCallback onClipChangedListener;
    private LinearLayout clipsContainer;
    private PlaceholderClipView addButton;
    ClipThumbView currentVideoClipView;

    public VideoClipLinearLayout(Context context) {
        super(context);
        clipsContainer = null;
        addButton = null;
        currentVideoClipView = null;
        onAddClipListener = null;
        onClipChangedListener = null;
        // Every constructor clears the fields and then builds the children, because every other
        // method reads clipsContainer.
        initViews(context);
    }

    public VideoClipLinearLayout(Context context, AttributeSet attrset) {
        super(context, attrset);
        clipsContainer = null;
        addButton = null;
        currentVideoClipView = null;
        onAddClipListener = null;
        onClipChangedListener = null;
        initViews(context);
    }

    public VideoClipLinearLayout(Context context, AttributeSet attrset, int i) {
        super(context, attrset, i);
        clipsContainer = null;
        addButton = null;
        currentVideoClipView = null;
        onAddClipListener = null;
        onClipChangedListener = null;
        initViews(context);
    }

    @Override
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams layoutparams) {
        return super.checkLayoutParams(layoutparams);
    }

    protected int dpToPx(double dp) {
        DisplayMetrics displaymetrics = super.getContext().getResources().getDisplayMetrics();
        return (int) (displaymetrics.densityDpi * dp / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Compares by reference and counts only clips in the inner row, never the add button; returns
     * -1 when the view is not there.
     */
    public int indexOfClip(ClipThumbView clipthumbview) {
        int i = 0;
        do {
            if (i < clipsContainer.getChildCount()) {
                if ((ClipThumbView) clipsContainer.getChildAt(i) == clipthumbview)
                    return i;
            } else {
                return -1;
            }
            i++;
        } while (true);
    }

    public void addClip(ClipThumbView clipthumbview, int i) {
        // Index i follows ViewGroup.addView: -1 appends, and any other value must lie between 0
        // and the clip count. The old selection is cleared first, so only one clip shows as
        // selected.
        clipsContainer.addView(clipthumbview, i);
        if (currentVideoClipView != null)
            currentVideoClipView.setSelected(false);
        currentVideoClipView = clipthumbview;
        currentVideoClipView.setSelected(true);
        // addClip attaches a ClipSelectHandler, whereas appendClip attaches a ClipSelectRelay.
        clipthumbview.setOnSelectListener(new ClipSelectHandler(this));
    }

    public synchronized void appendClip(ClipThumbView clipthumbview) {
        // Appends to the inner row, so the clip lands before the add button.
        clipsContainer.addView(clipthumbview);
        if (currentVideoClipView != null)
            currentVideoClipView.setSelected(false);
        currentVideoClipView = clipthumbview;
        currentVideoClipView.setSelected(true);
        clipthumbview.setOnSelectListener(new ClipSelectRelay(this));
    }

    public ClipThumbView getCurrentVideoClipView() {
        return currentVideoClipView;
    }

    public ActionCallback getOnAddClipListener() {
        return onAddClipListener;
    }

    public ClipChangedCallback getOnClipChangedListener() {
        return onClipChangedListener;
    }

    public synchronized Vector<ClipInfo> getVideoClipInfoVector() {
        Vector<ClipInfo> vector = new Vector<ClipInfo>();
        // Each call builds a fresh Vector, and each child is cast to ClipThumbView.
        for (int i = 0; i < clipsContainer.getChildCount(); i++)
            vector.add(((ClipThumbView) clipsContainer.getChildAt(i)).getVideoClipInfo());

        return vector;
    }

    public void initViews(Context context) {
        clipsContainer = new LinearLayout(context);
        clipsContainer.setOrientation(HORIZONTAL);
        // The container is added first and then the button, so in this horizontal layout the
        // button follows all the clips.
        addView(clipsContainer);
        addButton = new PlaceholderClipView(this, context);
        addView(addButton);
        addButton.setOnClickListener(new ClipLayoutClickListener(this));
    }

    public synchronized void removeClip(ClipThumbView clipthumbview) {
        if (clipthumbview != null) {
            // The selection is cleared whether or not the removed view was the current one, and no
            // callback fires; a null argument is ignored.
            currentVideoClipView = null;
            clipsContainer.removeView(clipthumbview);
        }
    }

    public void reset() {
    }

    public void setCurrentVideoClipView(ClipThumbView clipthumbview) {
        // Only the reference changes; the selected state of neither view is touched.
        currentVideoClipView = clipthumbview;
    }

    public void setOnAddClipListener(ActionCallback actioncallback) {
        onAddClipListener = actioncallback;
    }

    public void setOnClipChangedListener(ClipChangedCallback callback) {
        onClipChangedListener = callback;
    }

    public synchronized void selectClip(int i) {
        // An index at or past the clip count leaves the selection as it was, yet the clip-changed
        // callback still fires.
        if (clipsContainer.getChildCount() > i) {
            currentVideoClipView = (ClipThumbView) clipsContainer.getChildAt(i);
            currentVideoClipView.setSelected(true);
        }
        if (onClipChangedListener != null)
            onClipChangedListener.onClipChanged();
    }

}
