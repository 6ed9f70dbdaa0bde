/*
 * An unset end time takes the first duration set, 5 s here, and keeps it when the duration later
 * changes to 8 s.
 */
package com.zalbenor.mediacreator.helper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ClipInfoTest {

    @Test
    public void unsetEndTimeIsTheDurationAndStaysAfterwards() {
        ClipInfo clip = new ClipInfo();
        clip.setDuration(5_000_000);
        assertEquals(5_000_000, clip.getEndTime());
        clip.setDuration(8_000_000);
        assertEquals(5_000_000, clip.getEndTime());
    }
}
