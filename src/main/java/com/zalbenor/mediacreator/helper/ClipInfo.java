/*
 * Describes one video clip: its source path, size and rotation, a crop rectangle, a trim window
 * given by startTime and endTime, playback speed, its computed timeline position and an optional
 * transition object. copy() builds a new instance field by field, and clone() returns that copy,
 * so the transient thumbnail is never carried over while the transition is shared between copies.
 * getEndTime() falls back to duration when no end has been set. toEngineParams() hands path, size,
 * duration and thumbnail to the engine as a FrameInfo.
 */
package com.zalbenor.mediacreator.helper;

import android.graphics.Bitmap;

import com.zalbenor.mediacreator.engine.FrameInfo;
import com.zalbenor.mediacreator.transfer.IVideoTransfer;

import java.io.Serializable;

public class ClipInfo implements Serializable {

    private int rotation;
    private int width;
    private int height;
    private String path;
    private int index;
    private long duration;
    private int cropEndX;
    private int cropEndY;
    private int cropStartX;
    private int cropStartY;
    private long position;
    private long startTime;
    private long endTime;
    private double speed;

    private transient Bitmap thumbnail;
    /**
     * This field is not transient, so the transition is serialized along with the clip.
     */
    private IVideoTransfer transfer;

    /**
     * Duration goes into the FrameInfo timestamp; crop, trim, speed and rotation are not passed
     * on.
     */
    public FrameInfo toEngineParams() {
        FrameInfo cp = new FrameInfo();
        cp.setThumbnail(thumbnail);
        cp.setPath(getPath());
        cp.setWidth(width);
        cp.setHeight(height);
        cp.setTimestamp(duration);
        return cp;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTransfer(IVideoTransfer transfer) {
        this.transfer = transfer;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPosition() {
        return position;
    }

    public void setCropEndY(int cropEndY) {
        this.cropEndY = cropEndY;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setCropStartX(int cropStartX) {
        this.cropStartX = cropStartX;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy() rather than Object.clone(), so no Cloneable is needed and the
        // declared exception is never raised here.
        return copy();
    }

    public long getEndTime() {
        // An endTime of zero or below means untrimmed, so it is replaced by duration and stored.
        // With duration 5,000,000 and endTime 0 this returns 5,000,000, and later calls return the
        // stored value even if duration changes. With duration 0 it stays 0 and is checked again
        // on the next call.
        if (endTime > 0) {
            return endTime;
        } else {
            endTime = duration;
            return endTime;
        }
    }

    public void setCropEndX(int cropEndX) {
        this.cropEndX = cropEndX;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getIndex() {
        return index;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public String getPath() {
        return path;
    }

    public void setCropStartY(int cropStartY) {
        this.cropStartY = cropStartY;
    }

    public int getCropEndY() {
        return cropEndY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getCropStartX() {
        return cropStartX;
    }

    public int getCropEndX() {
        return cropEndX;
    }

    public int getRotation() {
        return rotation;
    }

    public int getCropStartY() {
        return cropStartY;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public double getSpeed() {
        return speed;
    }

    public ClipInfo() {
        rotation = 0;
        width = 0;
        height = 0;
        path = null;
        index = 0;
        duration = 0;
        position = 0;
        startTime = 0;
        endTime = 0;
        // Speed starts at 1.0, so layoutClips divides a new clip's length by one. All-zero crop
        // bounds mean no crop, because getOutputWidth and getOutputHeight use the crop only when
        // its end exceeds its start.
        speed = 1.0;
        cropStartX = 0;
        cropStartY = 0;
        cropEndX = 0;
        cropEndY = 0;
        thumbnail = null;
        transfer = null;
    }

    public IVideoTransfer getTransfer() {
        return transfer;
    }

    public ClipInfo copy() {
        ClipInfo cp = new ClipInfo();
        cp.index = index;
        cp.path = path;
        cp.duration = duration;
        cp.rotation = rotation;
        cp.width = width;
        cp.height = height;
        cp.position = position;
        cp.startTime = startTime;
        // endTime is copied raw rather than through getEndTime(), so an unset end stays unset in
        // the copy.
        cp.endTime = endTime;
        cp.speed = speed;
        cp.cropStartX = cropStartX;
        cp.cropStartY = cropStartY;
        cp.cropEndX = cropEndX;
        cp.cropEndY = cropEndY;
        cp.transfer = transfer;
        return cp;
    }
}
