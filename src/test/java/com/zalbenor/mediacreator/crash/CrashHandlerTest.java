/*
 * Throws an exception with a cause on a plain thread and lets it go uncaught. The test then checks
 * that a crash log on external storage holds both messages and that the test application's
 * termination counter went up by one.
 */
package com.zalbenor.mediacreator.crash;

import android.os.Environment;

import com.zalbenor.mediacreator.TestMediaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtExceptionOnAThreadWritesTheReportAndEndsTheApp() throws Exception {
        // External storage must report as mounted, or the report has nowhere to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reading the counter first lets the check below see exactly one more termination.
        int terminated = TestMediaApplication.terminated;
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("decoder gone", new RuntimeException("root cause"));
        });
        worker.start();
        // The uncaught-exception handler runs on the dying thread before it ends, so join returns
        // only after the handler has finished.
        worker.join();

        File report = new File(Environment.getExternalStorageDirectory(), "crashs/error-crashs.log");
        assertTrue(report.exists());
        String text = new String(Files.readAllBytes(report.toPath()));
        assertTrue(text.contains("IllegalStateException: decoder gone"));
        // The cause's text must appear as well, so the report holds the whole chain.
        assertTrue(text.contains("RuntimeException: root cause"));
        assertEquals(terminated + 1, TestMediaApplication.terminated);
    }
}
