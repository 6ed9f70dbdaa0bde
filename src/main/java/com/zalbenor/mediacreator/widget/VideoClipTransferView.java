/*
 * Shows one clip as a horizontal row: its ClipThumbView followed, for every clip but the last, by
 * a DrawableStatusButton. The constructors leave the row empty, and bindClip fills it. Selection
 * is held in a private flag that stands in for View's own selected state, and setSelected maps
 * true and false to button status 1 and 0. Button clicks go to a TransferViewClickListener bound
 * to this row, while onSelectListener is only stored for others to read.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.xiaosegg.medgrdator.R;

public class VideoClipTransferView extends LinearLayout {
    private DrawableStatusButton button;
    private int index;
    TransferSelectListener onSelectListener;
    private boolean selected;
    private ClipThumbView videoClipView;

    public VideoClipTransferView(Context context) {
        this(context, null);
    }

    public VideoClipTransferView(Context context, AttributeSet attrset) {
        this(context, attrset, 0);
    }

    public VideoClipTransferView(Context context, AttributeSet attrset,
                                 int i) {
        super(context, attrset, i);
        button = null;
        videoClipView = null;
        onSelectListener = null;
        index = 0;
        selected = false;
    }

    protected int dpToPx(double dp) {
        DisplayMetrics displaymetrics = super.getContext().getResources()
                .getDisplayMetrics();
        // Truncates like the other dpToPx helpers: at 480 dpi, 24 dp gives 72 px and 3.3 dp gives
        // 9 px.
        return (int) (displaymetrics.densityDpi * dp / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Each call adds the thumbnail again, so call it once per view. Unless isLast, a 24 dp
     * button is appended whose status 0 and 1 use the gray and green drawables.
     */
    public void bindClip(ClipThumbView clipthumbview, int index, boolean isLast) {
        setOrientation(HORIZONTAL);
        videoClipView = clipthumbview;
        this.index = index;
        addView(videoClipView);
        if (!isLast) {
            button = new DrawableStatusButton(getContext());
            button.setStatusDrawable(0, getResources().getDrawable(
                    R.drawable.graytranferbtn));
            button.setStatusDrawable(1, getResources().getDrawable(
                    R.drawable.greentranferbtn));
            button.setButtonWidth(72);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    dpToPx(24D), dpToPx(24D));
            // At 480 dpi the margins come to 9, 39, 9 and 0 px.
            layoutparams.setMargins(dpToPx(3.3D),
                    dpToPx(13D), dpToPx(3.3D), 0);
            button.setLayoutParams(layoutparams);
            addView(button);
            button.setOnClickListener(new TransferViewClickListener(this));
        }
    }

    public DrawableStatusButton getButton() {
        return button;
    }

    public int getIndex() {
        return index;
    }

    public TransferSelectListener getOnSelectListener() {
        return onSelectListener;
    }

    public ClipThumbView getVideoClipView() {
        return videoClipView;
    }

    @Override
    public boolean isSelected() {
        // setSelected never calls the superclass, so View's built-in selected and drawable state
        // stay as they were; callers see this flag instead.
        return selected;
    }

    public void setButton(DrawableStatusButton drawablestatusbutton) {
        // Only the reference changes: the old button stays in the layout, and the new one is not
        // added to it.
        button = drawablestatusbutton;
    }

    public void setOnSelectListener(TransferSelectListener transferselectlistener) {
        onSelectListener = transferselectlistener;
    }

    @Override
    public void setSelected(boolean flag) {
        selected = flag;
        // Without a button, which happens when bindClip got isLast true, only the flag changes.
        if (button == null)
            return;
        if (flag) {
            button.setStatus(1);
        } else {
            button.setStatus(0);
        }
        // Redraws the button so the new status drawable shows.
        button.invalidate();
    }

    public void setVideoClipView(ClipThumbView clipthumbview) {
        // Like setButton, this swaps the reference without adding or removing any child view.
        videoClipView = clipthumbview;
    }

}
