/*
 * Backs a list of subtitle entries, one row per FontInfo in the sequence, showing a thumbnail, the
 * text, the animation name and the start and end times in seconds. Each thumbnail is rendered by
 * walking the clip timeline to the clip playing at the entry's start time and reading one frame
 * there, then cached on the FontInfo. Delete and edit buttons report their row position to the
 * listener set through setListener.
 */
package com.zalbenor.mediacreator.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.media.MediaReader;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.xiaosegg.medgrdator.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;

public class SubtitleAdapter extends BaseAdapter {

	/**
	 * Overwritten on every getView call, so it only refers to the row being bound in that call.
	 */
	private SubtitleViewHolder holder;


    private ClipSequenceInfo sequence;
    private Context context;
    

    private static final NumberFormat timeFormat = new DecimalFormat("######0.00");
    /**
     * Package-private so the row click listeners can read it; while null, button clicks are
     * ignored.
     */
    SubtitleItemActionListener listener;

    public SubtitleAdapter(ClipSequenceInfo sequence, Context context) {
		this.sequence = sequence;
		this.context = context;
	}

	private String formatTime(long position) {
        // Positions are divided by one million and printed with two decimals, so 1500000 shows as
        // 1.50.
        double time = position / 1000000.0;
        return timeFormat.format(time);
    }

    /**
     * Sums clip durations scaled by speed to find the clip playing at the entry's start time, then
     * reads one frame from that clip's file. Returns null when the clip list is empty, the start
     * time lies past the last clip, or the video cannot be opened. It also writes a timeline
     * position into each clip it visits.
     */
    protected Bitmap renderBitmap(ClipSequenceInfo sequence, FontInfo font) {
    	Bitmap bitmap = null;

		ClipInfo prevClip = null;
		ClipInfo finalClip = null;

		long offset = 0;

		long prevTime = 0;
		long currentTime = 0;

		long fontTime = font.getStartTime();

		Iterator<ClipInfo> iterator = sequence.getClips().iterator();
		if (iterator.hasNext()) {
			ClipInfo currentClip = iterator.next();
			currentClip.setPosition(0);
			// The first clip starts at 0 and lasts (end - start) / speed, so a clip from 0 to
			// 4000000 at speed 2 ends at 2000000.
			currentTime = (long) (currentTime + (currentClip.getEndTime() - currentClip
					.getStartTime()) / currentClip.getSpeed());
			if (currentTime > fontTime) {
				finalClip = currentClip;
				offset = fontTime;
			}
			prevClip = currentClip;
		}
		prevTime = currentTime;

		// Each later clip starts 33333 after the previous end, and its end is pulled back by the
		// previous clip's transfer duration when one exists. Example: previous end 2000000, next
		// clip 3000000 long at speed 1, no transfer, gives an end of 5033333; a start time of
		// 3000000 picks that clip with offset 1000000.
		while (iterator.hasNext() && finalClip == null) {
			ClipInfo currentClip = iterator.next();
			currentClip.setPosition(33333 + prevTime);
			if (prevClip.getTransfer() != null) {
				currentTime = (long) (prevTime
						+ (currentClip.getEndTime() - currentClip.getStartTime())
						/ currentClip.getSpeed() + 33333 - prevClip.getTransfer().getDuration());
			} else {
				currentTime = (long) (prevTime
						+ (currentClip.getEndTime() - currentClip.getStartTime())
						/ currentClip.getSpeed() + 33333);
			}
			if (currentTime > fontTime) {
				finalClip = currentClip;
				offset = fontTime - prevTime;
				break;
			}
			prevTime = currentTime;
			prevClip = currentClip;
		}

		MediaReader videoReader;
		if (finalClip != null) {
			videoReader = new MediaReader();
			if (videoReader.openVideo(finalClip.getPath())) {
				// The offset is added to the clip's own start time to get the position read from
				// the file; the reader is released whether or not the open succeeded.
				bitmap = videoReader.readVideoFrame(offset + finalClip.getStartTime(), 255,
						255, finalClip.getRotation());
			}
			videoReader.release();
		}
		return bitmap;
    }

    public void setListener(SubtitleItemActionListener listener) {
        this.listener = listener;
    }



    @Override
    public int getCount() {
        return sequence.getFonts().size();
    }

    @Override
    public Object getItem(int position) {
        return sequence.getFonts().elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

// 根据请求列表中的位置添加组件
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A row is inflated only when there is no view to reuse; the holder and button icons are
        // set up once and kept with the view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.subtitle_item, null);

            holder = new SubtitleViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_image);
            holder.text = (TextView) view.findViewById(R.id.item_text);
            holder.animation = (TextView) view.findViewById(R.id.item_animation);
            holder.startTime = (TextView) view.findViewById(R.id.item_start);
            holder.endTime = (TextView) view.findViewById(R.id.item_end);
            view.setTag(holder);
            
            DrawableButton deleteButton= (DrawableButton)view.findViewById(R.id.delBtn);
            deleteButton.setIcon(context.getResources().getDrawable(R.drawable.color_remove),null,0.0);
            
            DrawableButton editButton= (DrawableButton)view.findViewById(R.id.editBtn);
            editButton.setIcon(context.getResources().getDrawable(R.drawable.edit),null,0.0);
        } else {
            holder = (SubtitleViewHolder) view.getTag();
        }

        // recycled views are bound to a new position, so the listeners are set on every call
        view.findViewById(R.id.delBtn).setOnClickListener(new DeleteClickListener(this,position));
        view.findViewById(R.id.editBtn).setOnClickListener(new EditClickListener(this,position));

        FontInfo font = sequence.getFonts().elementAt(position);

        // A null result from renderBitmap is stored as well, so the frame is tried again the next
        // time this row is bound.
        if (font.getBitmap() == null) {
            Bitmap bitmap = renderBitmap(sequence, font);

            font.setBitmap(bitmap);

            holder.image.setImageBitmap(bitmap);
        } else {
            holder.image.setImageBitmap(font.getBitmap());
        }

		if (font.getText() != null) {
			holder.text.setText(context.getResources().getString(R.string.text)
					+ font.getText());
		} else {
			holder.text.setText(context.getResources().getString(R.string.text)
					+ context.getResources().getString(R.string.none));
		}

		if (font.getAnimation() != null) {
			holder.animation.setText(
					context.getResources().getString(R.string.animation)
			+ font.getAnimation().getName());
		} else {
			holder.animation.setText(
					context.getResources().getString(R.string.animation)
					+ context.getResources().getString(R.string.none));
		}

        holder.startTime.setText(context.getResources().getString(R.string.start_time) + formatTime(font.getStartTime()));
        holder.endTime.setText(context.getResources().getString(R.string.end_time) + formatTime(font.getEndTime()));
        return view;
    }
}
