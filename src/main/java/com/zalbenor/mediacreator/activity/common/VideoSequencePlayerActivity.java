/*
 * Base screen that plays a clip sequence with a MediaSequencePlayer on a surface view supplied by
 * the subclass, with a seek bar for position. loadSequence or prepareSequence copies the
 * sequence's clips, appends a logo clip, and hands clips, typefaces, filters with their mask
 * bitmaps, and audio to the player. onStart posts a task that calls pauseOrResume, and the first
 * call goes through preparePlayer. The player reports back through the PlaybackListener methods,
 * and progressUs and the seek bar follow its position. The surface layout is shown when playback
 * pauses, seeks or finishes, and hidden when it starts, resumes or replays.
 */
package com.zalbenor.mediacreator.activity.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.zalbenor.mediacreator.engine.PlaybackListener;
import com.zalbenor.mediacreator.helper.AudioInfo;
import com.zalbenor.mediacreator.helper.ClipInfo;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FilterInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.media.MediaSequencePlayer;
import com.zalbenor.mediacreator.transfer.impl.FadeVideoTransfer;
import com.zalbenor.mediacreator.widget.SurfaceViewLayout;
import com.xiaosegg.medgrdator.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

public abstract class VideoSequencePlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
		PlaybackListener {
	/**
	 * Public so the posted tasks can reach it directly; PlaybackResetTask pauses it.
	 */
	public MediaSequencePlayer player = new MediaSequencePlayer();

	// 当前进度时间
	public long progressUs = 0;

	// 当前剪辑序列
	protected ClipSequenceInfo sequenceInfo;

	/**
	 * Scales the player's frame by the smaller of the two fit ratios so the whole frame fits the
	 * surface view, then centres it. Example: a 1920x1080 frame in a 1080x1920 view gives ratios
	 * 0.5625 and about 1.78, so the frame becomes 1080x607 at left 0, top 656.
	 */
	@Override
	public void onSizeChanged(int width, int height) {
		int hostWidth = getSurfaceView().getWidth();
		int hostHeight = getSurfaceView().getHeight();

		double widthRatio = hostWidth * 1.0 / width;
		double heightRatio = hostHeight * 1.0 / height;

		double ratio = widthRatio < heightRatio ? widthRatio : heightRatio;

		int sourceWidth = (int) (width * ratio);
		int sourceHeight = (int) (height * ratio);
		int sourceLeft = (hostWidth - sourceWidth) / 2;
		int sourceTop = (hostHeight - sourceHeight) / 2;

		player.setViewport(sourceLeft, sourceTop, sourceWidth, sourceHeight);
	}

	// 更新进度
	public void updateProgress(long timeUs) {
		// Seek bar units are timeUs divided by 1000, the same scale as setMax in preparePlayer;
		// the division happens before the int cast.
		getProgressController().setProgress((int) (timeUs / 1000));
		progressUs = timeUs;
	}

	// 加载媒体播放序列
	public void loadSequence(ClipSequenceInfo sequence) {
		// Unlike prepareSequence, this neither calls player.prepare nor clears the player's
		// filters and audio before adding them.
		sequenceInfo = sequence;
		sequenceInfo.layoutClips();// 布局

		// The logo clip joins only this copied vector, but the fade is set on the sequence's own
		// last ClipInfo.
		Vector<ClipInfo> clipsWithLogo = new Vector<>();
		clipsWithLogo.addAll(sequenceInfo.getClips());
		appendLogoClip(getResources(), clipsWithLogo, sequenceInfo.getOutputWidth(), sequenceInfo.getOutputHeight());
		player.setClips(clipsWithLogo);

		// 设置字体
		for (int k = 0; k < sequenceInfo.getFonts().size(); k++) {
			// An asset path is loaded from assets; without one, the font name is used with normal
			// style.
			FontInfo fontInfo = sequenceInfo.getFonts().elementAt(k);
			// 设置字体
			if (fontInfo.getFontPath() != null) {
				fontInfo.setTypeface(Typeface.createFromAsset(getAssets(), fontInfo.getFontPath()));
			} else {
				fontInfo.setTypeface(Typeface.create(fontInfo.getFontName(), Typeface.NORMAL));
			}
		}
		player.setFonts(sequenceInfo.getFonts());

		// 设置滤镜
		for (int k = 0; k < sequenceInfo.getFilters().size(); k++) {
			FilterInfo filterInfo = sequenceInfo.getFilters().elementAt(k);
			// Two filter keys need a mask bitmap decoded from resources first; if decoding returns
			// null, the filter is still added, unprepared.
			String filterName = filterInfo.getFilter().getKey();
			if (filterName.compareTo("light_leak_mask") == 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.light_leak_mask);
				if (bitmap != null) {
					filterInfo.getFilter().prepare(bitmap);
				}
			} else if (filterName.compareTo("old_photo_mask") == 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.old_photo_mask);
				if (bitmap != null) {
					filterInfo.getFilter().prepare(bitmap);
				}
			}
			player.addFilter(filterInfo);
		}

		// 设置音频
		for (int k = 0; k < sequenceInfo.getAudios().size(); k++) {
			AudioInfo audioInfo = sequenceInfo.getAudios().elementAt(k);
			player.addAudio(audioInfo);
		}
	}

	// 显示通知对话框
	public void showNotice(String info) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.notice));
		dialog.setMessage(info);
		dialog.setPositiveButton(getResources().getString(R.string.button_ok), null);
		dialog.show();
	}

	// 拼在视频尾部的LOGO片段 (also used by the export service, hence static)
	public static void appendLogoClip(Resources resources, Vector<ClipInfo> clips, int width, int height) {
		ClipInfo logoClip = new ClipInfo();
		logoClip.setStartTime(0);
		logoClip.setEndTime(2000000);
		logoClip.setWidth(width);
		logoClip.setHeight(height);
		logoClip.setDuration(2000000);
		logoClip.setThumbnail(BitmapFactory.decodeResource(resources, R.drawable.logo));

		// With no clips, the logo is the only clip and no fade comes before it.
		if (clips.size() > 0) {// 设置转场效果
			clips.elementAt(clips.size() - 1).setTransfer(
					new FadeVideoTransfer(resources.getString(R.string.transfer_fadeout)));
		}

		clips.add(logoClip);
	}

	// 格式化时间字符串
	public String formatTime(double seconds) {
		// Example: 75.456 gives totalSec 75, so 01:15, and 7545 minus 7500 leaves 45 hundredths,
		// giving 01:15.45. Minutes from 100 up print with three digits.
		int totalSec = (int) seconds;
		int minute = totalSec / 60;
		int sec = totalSec % 60;

		NumberFormat format = new DecimalFormat("00");
		StringBuffer sb = new StringBuffer();
		sb.append(format.format(minute)).append(':').append(format.format(sec)).append('.')
				.append(format.format((int) (seconds * 100) - totalSec * 100));

		return sb.toString();
	}

	// 准备创建媒体播放序列
	public void prepareSequence(ClipSequenceInfo sequenceInfo) {// 更新序列信息
		// Same setup as loadSequence, except that prepare runs right after setClips and filters
		// and audio are cleared before re-adding, so a repeat call starts from empty lists.
		this.sequenceInfo = sequenceInfo;
		this.sequenceInfo.layoutClips();// 布局
		Vector<ClipInfo> clips = new Vector<>();
		clips.addAll(this.sequenceInfo.getClips());
		appendLogoClip(getResources(), clips, sequenceInfo.getOutputWidth(), sequenceInfo.getOutputHeight());
		player.setClips(clips);
		player.prepare();
		for (int k = 0; k < sequenceInfo.getFonts().size(); k++) {
			FontInfo fontInfo = sequenceInfo.getFonts().elementAt(k);
			// 设置字体
			if (fontInfo.getFontPath() != null) {
				fontInfo.setTypeface(Typeface.createFromAsset(getAssets(), fontInfo.getFontPath()));
			} else {
				fontInfo.setTypeface(Typeface.create(fontInfo.getFontName(), Typeface.NORMAL));
			}
		}
		player.setFonts(sequenceInfo.getFonts());
		player.clearFilters();
		for (int k = 0; k < sequenceInfo.getFilters().size(); k++) {
			FilterInfo filterInfo = sequenceInfo.getFilters().elementAt(k);
			// 设置特定滤镜的蒙版图
			String filterName = filterInfo.getFilter().getKey();
			if (filterName.compareTo("light_leak_mask") == 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.light_leak_mask);
				if (bitmap != null) {
					filterInfo.getFilter().prepare(bitmap);
				}
			} else if (filterName.compareTo("old_photo_mask") == 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.old_photo_mask);
				if (bitmap != null) {
					filterInfo.getFilter().prepare(bitmap);
				}
			}
			player.addFilter(filterInfo);
		}
		player.clearAudio();

		for (int k = 0; k < sequenceInfo.getAudios().size(); k++) {
			AudioInfo audioInfo = sequenceInfo.getAudios().elementAt(k);
			player.addAudio(audioInfo);
		}
	}

	// on动画执行进度
	@Override
	public void onProgress(long timeUs) {
		updateProgress(timeUs);
	}

	@Override
	public void onSeek(long timeUs) {
	}

	// on播放开始
	@Override
	public void onPlaybackFinished() {
		// Zeroing progressUs makes the next preparePlayer seek to the start; the pause and show
		// are posted to run on the surface layout's UI thread.
		progressUs = 0;
		// 重置画面
		getSurfaceLayout().post(new PlaybackResetTask(this));
	}

	// on播放停止
	@Override
	public void onPlaybackStopped() {
	}

	public abstract SurfaceViewLayout getSurfaceLayout();

	public abstract ProgressController getProgressController();

	/**
	 * Once the player has started: a paused player resumes, a finished one replays, and anything
	 * else pauses; before that, the player is prepared. A swallowed interruption skips the surface
	 * change.
	 */
	public void togglePlayback() {
		if (player.isStarted()) {
			try {
				if (player.isPaused()) {
					player.resume();
					getSurfaceLayout().hide();
				} else if (player.isFinished()) {
					player.replay();
					getSurfaceLayout().hide();
				} else {
					player.pause();
					getSurfaceLayout().show();
				}
			} catch (InterruptedException e) {
			}
		} else {
			preparePlayer();
			getSurfaceLayout().hide();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// on进度改变
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// setProgress from updateProgress also triggers this callback with fromUser false, so only
		// user drags seek and no loop forms.
		if (fromUser) {
			// This is the inverse of the /1000 in updateProgress, which shows the chosen point: the
			// paused seek reports no progress. The long literal keeps the product from
			// overflowing int.
			updateProgress(progress * 1000L);
			getSurfaceLayout().show();
			try {// 更新进度到指定位置
				player.seekTo(progressUs);
			} catch (InterruptedException e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so returning to the screen resumes a paused player or replays a
		// finished one, after onStart has returned.
		getSurfaceView().post(new PlaybackPrepareTask(this));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	// 暂停或者恢复
	public void pauseOrResume() {
		// Like togglePlayback, except that a started player that is still playing is left running;
		// only paused or finished players change. Interruptions are printed and skip the surface
		// change.
		if (player.isStarted()) {
			try {
				if (player.isPaused()) {
					player.resume();
					getSurfaceLayout().hide();
				} else if (player.isFinished()) {
					player.replay();
					getSurfaceLayout().hide();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
			preparePlayer();
			getSurfaceLayout().hide();
		}
	}

	// 重新播放(滤镜变化后)
	public void replay() {
		try {
			player.replay();
		} catch (InterruptedException e) {
		}
		getSurfaceLayout().hide();
	}

	// 暂停播放
	public void pausePlayer() {
		try {
			player.pause();
		} catch (InterruptedException e) {
		}
	}

	// 准备播放器
	protected void preparePlayer() {
		player.prepare();
		// The maximum uses the duration read after prepare, divided by 1000 like updateProgress,
		// so seek bar values map back through the multiply by 1000 in onProgressChanged.
		getProgressController().setMax((int) (player.getDuration() / 1000.0));
		player.setDisplay(getSurfaceView().getHolder());
		player.setListener(this);
		try {
			// Resumes from progressUs, which stopAndReset and onPlaybackFinished set back to 0.
			player.seekWithFlush(progressUs, true);
		} catch (InterruptedException e) {
		}
	}

	// on动画暂停
	@Override
	public void onAudioFinished() {
		getSurfaceLayout().post(new EmptyPlaybackTask(this));
	}

	@Override
	public void onVideoFinished() {
	}

	// 停止动画并重置
	public void stopAndReset() {
		// progressUs is zeroed even if stop is interrupted, so the next preparePlayer seeks to 0;
		// the seek bar is not updated here.
		try {
			player.stop();
		} catch (InterruptedException e) {
		}

		progressUs = 0;
	}

	public SurfaceView getSurfaceView() {
		return getSurfaceLayout().getSurfaceView();
	}
}
