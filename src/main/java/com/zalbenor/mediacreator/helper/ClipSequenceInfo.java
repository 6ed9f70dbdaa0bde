/*
 * Holds a whole editing project: the ordered clips, subtitles (FontInfo), filters and audio
 * tracks, plus editing state such as the selected clip, the font being edited, a status and the
 * current filter. Clip edits go through addClip, splitAt and replaceClip, which move selectedClip.
 * layoutClips then recomputes each clip's timeline position and totalDuration, and the output size
 * comes from the first clip alone. A subtitle is edited with createFont or startEditingFont, then
 * finished with commitFont or cancelFont.
 */
package com.zalbenor.mediacreator.helper;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public class ClipSequenceInfo implements Serializable {
    private Vector<ClipInfo> clips;
    private Vector<FontInfo> fonts;
    private Vector<FilterInfo> filters;
    private Vector<AudioInfo> audios;
    private FontInfo editingFont;
    private ClipInfo selectedClip;
    private int clipCount;
    private long totalDuration;
    private STATUS status;
    private FilterInfo currentFilter;
    private ORIENTATION orientation;
    private final ComparatorFontInfo fontComparator = new ComparatorFontInfo(this);
    private final ComparatorFilterInfo filterComparator = new ComparatorFilterInfo(this);

    transient private Iterator<ClipInfo> clipIterator;

    public ClipInfo getClip(int index) {
        return clips.elementAt(index);
    }

    public ORIENTATION getOrientation() {
        return orientation;
    }

    /**
     * Splits the first clip in list order whose endTime is at or past timeUs, comparing against
     * the clip's own trim window rather than its timeline position. Each part must be at least
     * 1,000,000 long, otherwise a RuntimeException is thrown before anything changes. For example,
     * a clip trimmed 0..5,000,000 split at 3,000,000 becomes 0..3,000,000 and
     * 3,000,000..5,000,000, while a split at 500,000 throws. If no clip reaches timeUs, nothing
     * happens.
     */
    public void splitAt(long timeUs) {
        for(int k=0; k<clips.size(); k++){
            ClipInfo clip = clips.elementAt(k);
            if(clip.getEndTime() < timeUs){
                continue;
            }else{ //find the clip has to split
                if((timeUs - clip.getStartTime())<1000000l){
                    throw new RuntimeException("视频片段不能小于1秒");
                }
                if((clip.getEndTime() - timeUs)<1000000l){
                    throw new RuntimeException("视频片段不能小于1秒");
                }
                // Working on two copies leaves the original untouched; the original becomes
                // selectedClip only because replaceClip finds the insertion point through that
                // field.
                ClipInfo newClip1 = clip.copy();
                ClipInfo newClip2 = clip.copy();
                newClip1.setEndTime(timeUs);
                newClip2.setStartTime(timeUs);
                selectedClip = clip;
                replaceClip(newClip1, newClip2);
                break;
            }
        }
    }

    /**
     * Appends the clip at the end and selects it; positions and totalDuration are not updated
     * until layoutClips runs.
     */
    public void addClip(ClipInfo clip) {
        clips.add(clip);

        selectedClip = clip;

        clipCount++;
    }

    /**
     * Both new clips are inserted where selectedClip stands, the second one first so that newClip
     * ends up before it. The old clip is then removed by identity, since ClipInfo keeps
     * Object.equals. clipCount is left unchanged.
     */
    public void replaceClip(ClipInfo newClip, ClipInfo newAnotherClip) {
        // If selectedClip is null or not in the list, indexOf returns -1 and the following add
        // throws ArrayIndexOutOfBoundsException.
        int index = clips.indexOf(selectedClip);
        clips.add(index, newAnotherClip);
        clips.add(index, newClip);
        clips.remove(selectedClip);
        selectedClip = newClip;
    }

    public void setOrientation(ORIENTATION o) {
        orientation = o;
    }

    public void setFilter(FilterInfo filter) {
        if(filters.size() == 0){
            filters.add(filter);
        }else {
            filters.clear();
            filters.add(filter);
        }
        currentFilter = filter;
    }

    /**
     * Filters stack: the new one joins the others, kept in filterComparator's order, and becomes
     * the current filter.
     */
    public void addFilter(FilterInfo filter) {
        filters.add(filter);
        // Collections.sort is stable, so filters with equal start times keep the order in which
        // they were added.
        Collections.sort(filters, filterComparator);
        currentFilter = filter;
    }

    public void removeFont(FontInfo font) {
        fonts.remove(font);
        if (editingFont == font)
            editingFont = null;
    }

    /**
     * Reuses the first AudioInfo if one exists, otherwise creates it; any further entries are left
     * untouched. A decoder that is already open keeps reading the old path until prepare() is
     * called again.
     */
    public void setAudio(String path, String label, long startTime, long endTime, double volume) {
        AudioInfo a;
        if (audios.size()==0) {
            a = new AudioInfo();
            audios.add(a);
        }
        else
            a = audios.elementAt(0);
        a.setPath(path);
        a.setLabel(label);
        a.setStartTime(startTime);
        a.setEndTime(endTime);
        a.setVolume(volume);
    }

    public void setClips(Vector<ClipInfo> clips) {
        this.clips = clips;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public ClipSequenceInfo() {
        clips = new Vector<>();
        fonts = new Vector<>();
        filters = new Vector<>();
        audios = new Vector<>();
        editingFont = null;
        selectedClip = null;
        clipIterator = null;
        totalDuration = 0;
        clipCount = 0;
        status = STATUS.NONE;
        orientation = ORIENTATION.HORIZONTAL;
    }

    public void startEditingFont(FontInfo font) {
        editingFont = font;
        status = STATUS.EDITING_FONT;
    }

    public void clearClips() {
        clips.clear();
    }

    public int getClipCount() {
        return clips.size();
    }

    public STATUS getStatus() {
        return status;
    }

    public Vector<ClipInfo> getClips() {
        return clips;
    }

    public Vector<AudioInfo> getAudios() {
        return audios;
    }

    public AudioInfo getAudio() {
        if (audios.size() == 0)
            return null;
        return audios.elementAt(0);
    }

    public void clearAudios() {
        audios.clear();
    }

    public Vector<FontInfo> getFonts() {
        return fonts;
    }

    public Vector<FilterInfo> getFilters() {
        return filters;
    }

    public FilterInfo getCurrentFilter() {
        // When currentFilter was never set, this falls back to the first filter in the list, and
        // it returns null if the list is empty as well.
        if (currentFilter != null)
            return currentFilter;
        else if (filters.size() == 0)
            return null;
        else
            return filters.elementAt(0);
    }

    public void clearFilters() {
        filters.clear();
        currentFilter = null;
    }

    public void createFont() {
        status = STATUS.EDITING_FONT;
        editingFont = new FontInfo();
        // The new font joins the list at once, so it is present while being edited; cancelFont
        // takes it out again.
        fonts.add(editingFont);
    }

    public FontInfo getEditingFont() {
        return editingFont;
    }

    public void commitFont() {
        if (editingFont != null) {
            // Adds a font opened through startEditingFont that was not yet listed, without
            // duplicating one made by createFont. With no font being edited, the whole call does
            // nothing, status included.
            if (!fonts.contains(editingFont))
                fonts.add(editingFont);
            editingFont = null;
            status = STATUS.NONE;
            Collections.sort(fonts, fontComparator);
        }
    }

    public void cancelFont() {
        // Removes the edited font from the list even when it was already listed before
        // startEditingFont, not only one made by createFont.
        fonts.remove(editingFont);
        editingFont = null;
        status = STATUS.NONE;
    }

    public void layoutClips() {
        // Integer division gives 33,333, which is added as a gap before each clip after the first.
        int clipTransferDurationThreshold = 1000000 / 30;
        ClipInfo firstClip = null;
        totalDuration = 0;
        Iterator<ClipInfo> clipIterator = clips.iterator();
        if (clipIterator.hasNext()) {
            firstClip = clipIterator.next();
            firstClip.setPosition(0);

            // Each clip adds its trimmed length divided by its speed. The compound assignment
            // narrows the double sum back to long, dropping any fraction.
            totalDuration += (firstClip.getEndTime() - firstClip.getStartTime()) / firstClip.getSpeed();
        }
        // the transfer of the first clip is subtracted for every following clip
        while (clipIterator.hasNext()) {
            ClipInfo newClip = clipIterator.next();

            // Example with no transfer on the first clip: clip A trimmed 0..3,000,000 at speed 1
            // sits at 0 and makes the total 3,000,000. Clip B trimmed 0..2,000,000 at speed 2 is
            // placed at 3,033,333, and the total becomes 3,000,000 + 1,000,000 + 33,333 =
            // 4,033,333.
            newClip.setPosition(totalDuration + clipTransferDurationThreshold);
            if (firstClip.getTransfer() != null) {
                totalDuration += (newClip.getEndTime() - newClip.getStartTime()) / newClip.getSpeed() + clipTransferDurationThreshold - firstClip.getTransfer().getDuration();
            } else {
                totalDuration += (newClip.getEndTime() - newClip.getStartTime()) / newClip.getSpeed() + clipTransferDurationThreshold;
            }
        }
    }

    public int getOutputWidth() {
        Iterator<ClipInfo> clipIterator = clips.iterator();
        if (clipIterator.hasNext()) {
            ClipInfo newClip = clipIterator.next();
            // Rotations not divisible by 180 swap width and height, and a positive crop span then
            // replaces the result. A 1920x1080 first clip rotated 90 gives 1080; with cropStartX
            // 100 and cropEndX 740 it gives 640. No clips, or a result of 0 or less, returns 0.
            int width = (newClip.getRotation()%180 == 0)? newClip.getWidth() : newClip.getHeight();
            if (newClip.getCropEndX() > newClip.getCropStartX()) width = newClip.getCropEndX() - newClip.getCropStartX();
            if (width > 0) {
                return width;
            }
        }
        return 0;
    }

    public int getOutputHeight() {
        Iterator<ClipInfo> clipIterator = clips.iterator();
        if (clipIterator.hasNext()) {
            ClipInfo newClip = clipIterator.next();
            int height = (newClip.getRotation()%180 == 0)? newClip.getHeight() : newClip.getWidth();
            if (newClip.getCropEndY() > newClip.getCropStartY()) height = newClip.getCropEndY() - newClip.getCropStartY();
            if (height > 0) {
                return height;
            }
        }
        return 0;
    }

    /**
     * Orders filters by start time, latest first.
     */
    static class ComparatorFilterInfo implements Serializable, Comparator<FilterInfo>
        {
          final ClipSequenceInfo sequence;

          ComparatorFilterInfo(ClipSequenceInfo sequence)
          {
            this.sequence = sequence;
          }

          @Override
          public int compare(FilterInfo v1, FilterInfo v2)
          {
            // The arguments are reversed, so larger start times sort first: starts of 2,000,000
            // and 5,000,000 are ordered 5,000,000 then 2,000,000.
            return Long.compare(v2.getStartTime(), v1.getStartTime());
          }
        }

    /**
     * Orders fonts by start time, latest first.
     */
    static class ComparatorFontInfo implements Serializable, Comparator<FontInfo>
        {
          final ClipSequenceInfo sequence;

          ComparatorFontInfo(ClipSequenceInfo sequence)
          {
            this.sequence = sequence;
          }

          @Override
          public int compare(FontInfo v1, FontInfo v2)
          {
            return Long.compare(v2.getStartTime(), v1.getStartTime());
          }
        }

    public enum ORIENTATION
        {
            HORIZONTAL, VERTICAL;
        }

    public enum STATUS
        {
            NONE, EDITING_FONT, EDITING_EFFECT, EDITING_AUDIO, EDITING_TRANSFER;
        }
}
