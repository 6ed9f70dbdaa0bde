/*
 * Lists the subtitles of a clip sequence received by intent in a grid, with buttons to close, save
 * and add. A result with request code 1 carries a FontInfo that either overwrites selectedFont or
 * is appended to the sequence's fonts, and the grid is then refreshed. The sequence is returned
 * from onRetainCustomNonConfigurationInstance so it can be picked up again after a configuration
 * change. Listener objects built in onCreate receive this activity, giving them access to its
 * package-visible fields.
 */
package com.zalbenor.mediacreator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.GridView;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.adapter.SubtitleAdapter;
import com.zalbenor.mediacreator.helper.ClipSequenceInfo;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.widget.DrawableButton;

public class SubtitleActivity extends AppCompatActivity {
	static final int themeColor = Color.rgb(0, 10, 202);
	ClipSequenceInfo clipSequence = null;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private GridView subtitleGrid; 
    SubtitleAdapter adapter = null;
    /**
     * -1 is not a valid grid position; it is the value held before any item is chosen.
     */
    int selectedIndex = -1;
	FontInfo selectedFont = null;

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return clipSequence;
	}
		
	public void loadClipSequence() {
		// Because onCreate has already assigned the intent's sequence, the retained instance is
		// taken only while clipSequence is still null.
		ClipSequenceInfo sequence = (ClipSequenceInfo)getLastCustomNonConfigurationInstance();
		if (clipSequence == null)
			clipSequence = sequence;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// An edited subtitle overwrites selectedFont in place when one is set; otherwise it is
    	// added to the sequence's font list. Either way the adapter is told to redraw.
    	if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			FontInfo font = (FontInfo) data.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SUBTITLE");
			if (selectedFont != null) 
				selectedFont.copyFrom(font);
			else
				clipSequence.getFonts().add(font);
			adapter.notifyDataSetChanged();
    	}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        orientation = intent.getIntExtra("com.zalbenor.mediacreator.ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Here the passed orientation is applied as it is, not flipped.
        super.setRequestedOrientation(orientation);

	    setContentView(R.layout.activity_subtitle);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	    clipSequence = (ClipSequenceInfo)intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SEQUENCE");
	    // layoutClips runs on the intent's sequence before the grid adapter is built from it.
	    clipSequence.layoutClips();
	    DrawableButton closeBtn = (DrawableButton)super.findViewById(R.id.back);
	    Button saveBtn = (Button)super.findViewById(R.id.save);
		closeBtn.setIcon(this.getResources().getDrawable(R.drawable.whiteclose), null, 13.0);
		
		closeBtn.setOnClickListener(new SubtitleCloseListener(this));
		saveBtn.setOnClickListener(new SubtitleSaveListener(this));
		loadClipSequence();
		subtitleGrid = (GridView) findViewById(R.id.subtitle_gridview);
		adapter = new SubtitleAdapter(SubtitleActivity.this.clipSequence, this);
		subtitleGrid.setAdapter(adapter);

		subtitleGrid.setOnItemClickListener(new SubtitleItemClickListener(this));      
        adapter.setListener(new SubtitleItemActionHandler(this));
        
        DrawableButton addBtn = (DrawableButton)findViewById(R.id.addBtn);
        addBtn.setIcon(this.getResources().getDrawable(R.drawable.add), null, 0.0);
        addBtn.setOnClickListener(new AddSubtitleClickListener(this));
	}	
}
