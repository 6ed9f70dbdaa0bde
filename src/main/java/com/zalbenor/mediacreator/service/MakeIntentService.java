/*
 * Builds a composer from a serialized clip sequence and hands it to the controller for export when
 * the first bind asks for it. The sequence's clips, fonts, filters and audio tracks are prepared
 * in turn and passed to the composer. Then an output path is chosen, and ServiceController.export
 * starts the work on its own thread, so onBind returns at once. Every client gets the same
 * controller, so all of them watch and stop the one export.
 */
package com.zalbenor.mediacreator.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.IBinder;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.activity.common.VideoSequencePlayerActivity;
import com.zalbenor.mediacreator.helper.AudioInfo;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.media.VideoComposer;

import java.io.File;
import java.util.Vector;

/**
 * Bound service that exports a clip sequence to an .mp4 in the app's movies folder. Binding with
 * "service_opr" 0 builds a VideoComposer from the sequence (its clips with the logo clip at the
 * end, subtitles, filters, audio) and starts the export; the binder is the ServiceController.
 */
public class MakeIntentService extends Service {
    private final ServiceController controller = new ServiceController();

    /**
     * Android calls this once for all binds of this service, so only the first bind's extras
     * arrive here.
     */
    @Override
    public IBinder onBind(Intent intent) {
        ClipSequenceInfo sequence = (ClipSequenceInfo) intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
        // Any other operation, or a missing sequence, still returns the controller but starts no
        // export, so isFinished stays false.
        if (intent.getIntExtra("service_opr", 0) == 0 && sequence != null) {
            int width = sequence.getOutputWidth();
            int height = sequence.getOutputHeight();
            VideoComposer composer = new VideoComposer();

            // The clips end with the 2-second logo, faded in from the last clip.
            Vector<ClipInfo> clips = new Vector<>(sequence.getClips());
            // Appends to the copy, so the sequence's own clip list stays unchanged.
            VideoSequencePlayerActivity.appendLogoClip(getResources(), clips, width, height);
            composer.setClips(clips);

            // Each font gets its typeface before the composer sees it: an asset path wins, and
            // otherwise the font name is looked up as a family in normal style.
            for (FontInfo font : sequence.getFonts()) {
                if (font.getFontPath() != null) {
                    font.setTypeface(Typeface.createFromAsset(getAssets(), font.getFontPath()));
                } else {
                    font.setTypeface(Typeface.create(font.getFontName(), Typeface.NORMAL));
                }
            }
            composer.setFonts(sequence.getFonts());
            for (FilterInfo filter : sequence.getFilters()) {
                String key = filter.getFilter().getKey();
                // Only these two keys get a mask bitmap before the filter is applied; every other
                // filter goes in unprepared.
                int mask = "light_leak_mask".equals(key) ? R.drawable.light_leak_mask : "old_photo_mask".equals(key) ? R.drawable.old_photo_mask : 0;
                if (mask != 0) {
                    filter.getFilter().prepare(BitmapFactory.decodeResource(getResources(), mask));
                }
                composer.applyFilter(filter);
            }
            for (AudioInfo audio : sequence.getAudios()) {
                composer.addAudio(audio);
            }

            File folder = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            folder.mkdirs();
            // The millisecond clock names the file, so each export writes a new file unless two
            // start in the same millisecond.
            String path = new File(folder, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
            // The extra 2000000 µs adds the logo clip's length to the sequence's total.
            controller.export(composer, path, width, height, sequence.getTotalDuration() + 2000000);
        }
        return controller;
    }
}
