/*
 * Drives the import flow across activities that Robolectric builds one at a time. MainActivity
 * starts the album for request 5 and the album starts the folder screen for request 1. Each
 * screen's result is handed back by hand with receiveResult, innermost first. Thumbnails, the
 * MediaStore cursor and the video frames all come from static test state (Thumbnails.BY_ID,
 * TestDevice), so addVideos must run before openAlbum. clearDrawn and stopPlayback keep one test's
 * frames and playback from reaching the next.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.activity.album.PhotoActivity;
import com.zalbenor.mediacreator.activity.album.PhotoAlbumActivity;
import com.zalbenor.mediacreator.activity.album.ShowPicActivity;
import com.zalbenor.mediacreator.activity.album.entities.PhotoItem;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.widget.ClipThumbView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "+" on the clip strip, the album's folders, a folder's videos, the selection and its
 * preview, and the clips the main screen makes of them. The device's MediaStore serves three videos
 * in two folders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestDevice.RecordingSurfaceView.class, TestDevice.TimedMediaExtractor.class, AlbumImportTest.Thumbnails.class})
public class AlbumImportTest {

    /**
     * MediaStore's micro thumbnails by video id (none for an id not in the map). Robolectric's
     * stub gives every id the same bitmap, and a provider's image file fails in ImageDecoder here
     * (its file descriptor cannot be closed without opening java.io to Robolectric).
     */
    @Implements(MediaStore.Video.Thumbnails.class)
    public static class Thumbnails {
        /**
         * Static and shared by all tests; addVideos clears and refills it. getThumbnail returns
         * the stored instance itself, so assertSame can tell which video's thumbnail a view shows.
         */
        static final Map<Long, Bitmap> BY_ID = new HashMap<>();

        @Implementation
        protected static Bitmap getThumbnail(ContentResolver cr, long id, int kind, BitmapFactory.Options options) {
            return BY_ID.get(id);
        }
    }

    private MainActivity main;

    @Before
    public void clearDrawn() {
        // Cleared under the list's own lock, so the clear cannot interleave with other code that
        // synchronizes on it.
        synchronized (TestDevice.drawn) {
            TestDevice.drawn.clear();
        }
    }

    @After
    public void stopPlayback() {
        // Relies on main, which openAlbum sets in every test.
        main.stopPlayback();
    }

    /** Videos 1 and 2 (red, green; the second turned 90 degrees) in "Holiday", 3 (gray) in "Pets". */
    private String[] addVideos() throws Exception {
        Thumbnails.BY_ID.clear();
        // Length 4 so that a path's index equals its video id, 1 to 3; index 0 stays null.
        String[] paths = new String[4];
        MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME});
        int[][] colours = {SequenceScreens.COLOURS[0], SequenceScreens.COLOURS[1], {128, 128, 128}};
        for (int id = 1; id <= 3; id++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v" + id + ".mp4");
            assertTrue(file.createNewFile());
            paths[id] = file.getAbsolutePath();
            // Only id 2 gets rotation 90, matching the i * 90 rotations checked on the two clips.
            TestDevice.addVideo(paths[id], 64, 36, 10, id == 2 ? 90 : 0, colours[id - 1]);
            // Ids 1 and 2 share bucket 10, Holiday, and id 3 alone has bucket 20, Pets, which
            // yields two folders with counts 2 and 1.
            rows.addRow(new Object[] {id, "v" + id, paths[id], 1000, 3456, id < 3 ? 10 : 20, id < 3 ? "Holiday" : "Pets"});
            // Each id gets its own bitmap object, so identity checks tell them apart.
            Thumbnails.BY_ID.put((long) id, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        }
        TestDevice.mediaStore(rows);
        return paths;
    }

    /** Starts the main screen, picks vertical (9:16) video in the dialog, and taps "+". */
    private IntentForResult openAlbum() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup choice = dialog.findViewById(R.id.screenChoise);
        // Child 1 of the radio group is the vertical choice; it is clicked before OK.
        choice.getChildAt(1).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The device turns the screen to the requested landscape orientation.
        RuntimeEnvironment.setQualifiers("+land");
        // main was taken before the change and is still used afterwards to find the strip and its
        // clips.
        controller.configurationChange();
        ((ViewGroup) main.findViewById(R.id.linear)).getChildAt(1).performClick();
        IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, album.requestCode);
        return album;
    }

    private static Bitmap shown(View view, int id) {
        // Assumes the ImageView holds a BitmapDrawable; the cast throws otherwise.
        return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap();
    }

    private ClipThumbView clip(int i) {
        // Child 0 of the strip layout holds the clip views; getChildAt returns null past the end,
        // which the tests use to show that no clip exists there.
        return (ClipThumbView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.linear)).getChildAt(0)).getChildAt(i);
    }

    @Test
    public void twoVideosPickedFromAFolderBecomeTwoClips() throws Exception {
        String[] paths = addVideos();
        IntentForResult albumStart = openAlbum();
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, albumStart.intent).setup().get();

        GridView folders = album.findViewById(R.id.album_gridview);
        // Each folder with its first video's thumbnail and its count, in no set order.
        Set<String> names = new HashSet<>();
        // Folder order is not fixed, so Holiday's position is found while looping.
        int holiday = -1;
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            View row = folders.getAdapter().getView(i, null, folders);
            String name = ((TextView) row.findViewById(R.id.photoalbum_item_name)).getText().toString();
            names.add(name);
            holiday = name.startsWith("Holiday") ? i : holiday;
            // Holiday's cover is its first video, id 1; Pets has only video 3.
            assertSame(Thumbnails.BY_ID.get(name.startsWith("Holiday") ? 1L : 3L), shown(row, R.id.photoalbum_item_image));
        }
        assertEquals(Set.of("Holiday ( 2 )", "Pets ( 1 )"), names);
        // Position and id both get Holiday's index; the click needs no row view.
        folders.performItemClick(null, holiday, holiday);
        IntentForResult photoStart = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(1, photoStart.requestCode);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, photoStart.intent).setup().get();

        GridView videos = photo.findViewById(R.id.photo_gridview);
        GridView selected = photo.findViewById(R.id.gl_bottom);
        Button save = photo.findViewById(R.id.save);
        // Holiday holds only videos 1 and 2.
        assertEquals(2, videos.getAdapter().getCount());
        // The album's loader thread puts each video's thumbnail into its cell.
        assertTrue(TestDevice.waitFor(() -> shown(videos.getChildAt(0), R.id.photo_img_view) == Thumbnails.BY_ID.get(1L)
                && shown(videos.getChildAt(1), R.id.photo_img_view) == Thumbnails.BY_ID.get(2L)));
        // Clicks toggle. Selecting 0 and 1 gives a count of 2, a third click on 1 drops it to 1,
        // and a fourth picks it again, so both videos are saved.
        videos.performItemClick(null, 0, 0);
        videos.performItemClick(null, 1, 1);
        assertEquals(2, selected.getAdapter().getCount());
        assertEquals(photo.getString(R.string.button_ok) + "(2)", save.getText().toString());
        videos.performItemClick(null, 1, 1);
        assertEquals(photo.getString(R.string.button_ok) + "(1)", save.getText().toString());
        videos.performItemClick(null, 1, 1);

        // The strip's second video, shown large: a green frame.
        selected.performItemClick(null, 1, 1);
        // Position 1 of the selection strip is video 2, and its path travels in the "path" extra.
        Intent show = shadowOf(photo).getNextStartedActivity();
        assertEquals(paths[2], show.getStringExtra("path"));
        // Counted before the preview is built, so readers that other screens hold on the same path
        // do not upset the later comparison.
        int open = Collections.frequency(TestDevice.TimedMediaExtractor.open, paths[2]);
        ImageView big = Robolectric.buildActivity(ShowPicActivity.class, show).setup().get().findViewById(R.id.iv_show_big_pic);
        // (32, 18) is the middle of the 64x36 frame, and it is still inside the bitmap if that is
        // turned to 36x64.
        assertTrue(SequenceScreens.isGreen(((BitmapDrawable) big.getDrawable()).getBitmap().getPixel(32, 18)));
        // The preview's reader is released once it has its frame.
        assertEquals(open, Collections.frequency(TestDevice.TimedMediaExtractor.open, paths[2]));

        // Save sets the folder screen's result. That result goes to the album, whose own result
        // then goes to main, each under the intent that started it.
        save.performClick();
        shadowOf(album).receiveResult(photoStart.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        shadowOf(main).receiveResult(albumStart.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // After the last clip the main screen plays it (the green one).
        assertTrue(TestDevice.waitFor(() -> clip(1) != null && SequenceScreens.drawnInOrder(0, SequenceScreens::isGreen)));
        // 9:16 crops from the top-left: 64x36 gives 20x36; turned 90 degrees, 36x64 already fits.
        int[][] crops = {{20, 36}, {36, 64}};
        // For the unturned clip, a height of 36 at 9:16 gives 36 * 9 / 16 = 20.25, kept as 20; the
        // turned clip's 36 by 64 is exactly 9:16.
        for (int i = 0; i < 2; i++) {
            ClipInfo info = clip(i).getVideoClipInfo();
            assertEquals(paths[i + 1], info.getPath());
            assertSame(Thumbnails.BY_ID.get(i + 1L), clip(i).getThumb());
            assertEquals(1_000_000, info.getDuration());
            // Width and height stay the stored frame size for both clips; only rotation and crop
            // differ.
            assertEquals(64, info.getWidth());
            assertEquals(36, info.getHeight());
            assertEquals(i * 90, info.getRotation());
            assertEquals(crops[i][0], info.getCropEndX());
            assertEquals(crops[i][1], info.getCropEndY());
        }
    }

    @Test
    public void aVideoWithoutAThumbnailIsSkippedAndTheNextImported() throws Exception {
        String[] paths = addVideos();
        // Without its entry, video 1 has no thumbnail, because getThumbnail then returns null.
        Thumbnails.BY_ID.remove(1L);
        IntentForResult albumStart = openAlbum();
        // The album screens are skipped: main receives a result listing videos 1 and 3 directly.
        ArrayList<PhotoItem> picked = new ArrayList<>(List.of(new PhotoItem(1, paths[1], 1000), new PhotoItem(3, paths[3], 1000)));
        shadowOf(main).receiveResult(albumStart.intent, Activity.RESULT_OK, new Intent().putExtra("videos", picked));

        assertTrue(TestDevice.waitFor(() -> clip(0) != null));
        // Video 1 leaves no gap: the only clip, at index 0, is video 3.
        assertEquals(paths[3], clip(0).getVideoClipInfo().getPath());
        assertNull(clip(1));
    }
}
