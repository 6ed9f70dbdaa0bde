package com.zalbenor.mediacreator.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

public class ClipInfoTest {

    @Test
    public void unsetEndTimeIsTheDurationAndStaysAfterwards() {
        ClipInfo clip = new ClipInfo();
        clip.setDuration(5_000_000);
        assertEquals(5_000_000, clip.getEndTime());
        clip.setDuration(8_000_000);
        assertEquals(5_000_000, clip.getEndTime());
    }

    @Test
    public void copyKeepsTimesCropAndSpeedAndSharesTheTransfer() {
        ClipInfo clip = new ClipInfo();
        clip.setPath("/v.mp4");
        clip.setStartTime(1_000_000);
        clip.setEndTime(3_000_000);
        clip.setSpeed(2.0);
        clip.setCropEndX(607);
        clip.setTransfer(new com.zalbenor.mediacreator.transfer.impl.FadeVideoTransfer("fade"));
        ClipInfo copy = clip.copy();
        assertNotSame(clip, copy);
        assertEquals("/v.mp4", copy.getPath());
        assertEquals(3_000_000, copy.getEndTime());
        assertEquals(2.0, copy.getSpeed(), 0);
        assertEquals(607, copy.getCropEndX());
        assertSame(clip.getTransfer(), copy.getTransfer());
    }
}
