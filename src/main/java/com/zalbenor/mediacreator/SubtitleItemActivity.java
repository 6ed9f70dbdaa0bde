/*
 * Edits one subtitle, a FontInfo received by intent: its text, colour, start time, duration,
 * animation, font size, and font face with fill or stroke style. onCreate builds the spinners and
 * font buttons first. populateFields then copies the FontInfo into the widgets, and only after
 * that are text watchers attached to the time fields. Listener objects receive this activity and
 * work through fontInfo and the widget fields. The FontInfo is returned from
 * onRetainCustomNonConfigurationInstance so loadFontInfo can restore it after a configuration
 * change.
 */
package com.zalbenor.mediacreator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.xiaosegg.medgrdator.R;
import com.zalbenor.mediacreator.animation.subtitle.ISubtitleAnimation;
import com.zalbenor.mediacreator.animation.subtitle.SubtitleAnimationRegistry;
import com.zalbenor.mediacreator.helper.FontInfo;
import com.zalbenor.mediacreator.helper.FontInfo.FontSize;
import com.zalbenor.mediacreator.helper.FontInfo.FontStyle;
import com.zalbenor.mediacreator.widget.ColorButton;
import com.zalbenor.mediacreator.widget.DrawableButton;
import com.zalbenor.mediacreator.widget.FontButton;

import java.util.ArrayList;
import java.util.List;

public class SubtitleItemActivity extends AppCompatActivity {
	FontInfo fontInfo = null;
	EditText textEdit = null;
    ColorButton colorButton = null;
    Spinner animationSpinner = null;
    FontButton selectedFontButton = null;
    private EditText startMsEdit = null; 
    private EditText durationMsEdit = null;
    Spinner fontSizeSpinner = null;

    private void populateFields(FontInfo info) {
    	colorButton.setColor(info.getColor());
		colorButton.invalidate();
		textEdit.setText(info.getText());
		// Times are divided by 1000 for the edit fields, and the duration is end minus start.
		// Start 2,000,000 and end 5,000,000 give 2000 and 3000.
		startMsEdit.setText(Long.toString(info.getStartTime() / 1000));
		durationMsEdit.setText(Long.toString((info.getEndTime() - info.getStartTime()) / 1000));
		
		if (info.getAnimation() != null) {
			// Spinner positions follow registry order, as built in setupAnimationSpinner, so index
			// i selects animations[i]. Names must be equal; the loop has no break, so the last
			// equal name wins. With no match, the selection is left unchanged.
			ISubtitleAnimation[] animations = SubtitleAnimationRegistry.getInstance(this).getAnimations();
			for (int i = 0; i < animations.length; i++) {
				if (animations[i].getName().compareTo(info.getAnimation().getName()) == 0) 
					animationSpinner.setSelection(i);
			}
		}
		else
			animationSpinner.setSelection(0);
		
		FontSize size = info.getSize();
		FontSize[] sizes = FontSize.values();
		// Same position mapping for sizes, using the FontSize.values() order that
		// setupFontSizeSpinner also uses.
		for (int i = 0; i < sizes.length; i++) {
			if (size == sizes[i]) 
				fontSizeSpinner.setSelection(i);
		}
    }

    private void setupAnimationSpinner() { 	
		animationSpinner = (Spinner)super.findViewById(R.id.animationSpiner);
		List<String> list = new ArrayList<String>();
		ISubtitleAnimation[] animations = SubtitleAnimationRegistry.getInstance(this).getAnimations();
		// Entries are added in registry order, and populateFields depends on that order to turn an
		// animation back into a spinner position.
		for (int i = 0; i < animations.length; i++) 
			list.add(animations[i].getName());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		animationSpinner.setAdapter(adapter);
		animationSpinner.setOnItemSelectedListener(new AnimationSpinnerListener(this));
		
    }    

    private void setupFontSizeSpinner() {
		fontSizeSpinner = (Spinner)super.findViewById(R.id.fontSize);
		List<String> list = new ArrayList<String>();
		FontSize[] sizes = FontSize.values();
		for (int i = 0; i < sizes.length; i++)
			list.add(sizes[i].getLabel());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		fontSizeSpinner.setAdapter(adapter);
		// The listener gets the same values() array, so a selected position maps back to its
		// FontSize.
		fontSizeSpinner.setOnItemSelectedListener(new FontSizeSpinnerListener(this, sizes));
    } 

    private void setupFontButtons() {
		LinearLayout fontLayout = (LinearLayout)super.findViewById(R.id.fontLayout);
		String[] fonts = {"fonts/hanzhenguangbiao.ttf", "fonts/baidu-zongyijianti.ttf", "fonts/huakang-shaonv.ttf", "fonts/suxinshi-luanshi.ttf"};
		FontStyle[] styles = { FontStyle.FILL, FontStyle.STROKE};
		// Builds one button per font and style, with fonts in the outer loop and styles in the
		// inner one: 4 fonts times 2 styles gives 8 buttons. fontInfo must already be set, because
		// its path and style are read for each button.
		for (int i = 0; i < fonts.length; i++) {
			for (int j = 0; j < styles.length; j++) {
				FontButton fontButton = new FontButton(this);
				fontButton.setFont(null, fonts[i], styles[j]);
				fontButton.setText(this.getResources().getString(R.string.subtitle_effect));
				fontLayout.addView(fontButton);
				
				// A null font path never matches, so the default first button stays selected.
				if (fontInfo.getFontPath() != null && fontInfo.getFontPath().compareTo(fonts[i]) == 0 
					&& fontInfo.getStyle() == styles[j]) { 
					// A match that comes after the default first button deselects that default, so
					// one button ends up selected.
					if (selectedFontButton != null)
						selectedFontButton.setSelected(false);
					selectedFontButton = fontButton;
					selectedFontButton.setSelected(true);
				}
				else if (i == 0 && j == 0) {
					selectedFontButton = fontButton;
					selectedFontButton.setSelected(true);
				}
				
				fontButton.setOnClickListener(new FontButtonClickListener(this, fontButton));
			}		
		}        
    }

	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return fontInfo;
	}
		
	/**
	 * Keeps the intent's fontInfo unless getLastCustomNonConfigurationInstance() returns non-null.
	 */
	public void loadFontInfo() {
		FontInfo fontInfo = (FontInfo)getLastCustomNonConfigurationInstance();
		if (fontInfo != null)
			this.fontInfo = fontInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_subtitle_item);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);	    

	    DrawableButton closeBtn = (DrawableButton)super.findViewById(R.id.back);
	    Button saveBtn = (Button)super.findViewById(R.id.save);
		closeBtn.setIcon(this.getResources().getDrawable(R.drawable.whiteclose), null, 13.0);
		
		closeBtn.setOnClickListener(new SubtitleItemCloseListener(this));
		saveBtn.setOnClickListener(new SubtitleItemSaveListener(this));
	    
		Intent intent = getIntent();
		// The intent's subtitle is the starting value; loadFontInfo then replaces it with a
		// retained instance when one exists.
		fontInfo = (FontInfo)intent.getSerializableExtra("com.zalbenor.avguilder.VIDEO_CLIP_SUBTITLE");
	    loadFontInfo();

	    textEdit = (EditText)super.findViewById(R.id.textEdit);
	    colorButton = (ColorButton)super.findViewById(R.id.colorButton);
	    startMsEdit = (EditText)super.findViewById(R.id.startMs);
	    durationMsEdit = (EditText)super.findViewById(R.id.durationMs);

		// The spinners need their adapters before populateFields can set their positions.
		setupAnimationSpinner();
		setupFontButtons();
	    setupFontSizeSpinner();
	    
	    colorButton.setOnClickListener(new ColorPickerClickListener(this));
	    populateFields(fontInfo);
	    // Watchers are attached after populateFields, so the setText calls made there do not
	    // trigger them.
	    startMsEdit.addTextChangedListener(new BeginTimeWatcher(this));
	    durationMsEdit.addTextChangedListener(new DurationWatcher(this));
	}
}
