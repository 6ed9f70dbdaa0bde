/*
 * A dialog whose whole content is a ColorWheelView sized from the screen. ColorWheelView reads
 * listener and initialColor straight from these package-private fields, and it calls the listener
 * and dismisses the dialog once a colour is confirmed.
 */
package com.zalbenor.mediacreator.activity.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

/**
 * @ClassName: ColorPickerDialog
 * @Description: 自定义颜色选择对话框
 */
public class ColorPickerDialog extends Dialog
{

    /**
     * Read by ColorWheelView; when it is null, a confirmed tap neither reports a colour nor closes
     * the dialog.
     */
    ColorPickListener listener;
    Context context;
    int initialColor;
    private String text;
    private final boolean enabled = true;
    private final String tag = "ColorPicker";

    public ColorPickerDialog(Context context, int initialColor, String title, ColorPickListener listener)
    {
        super(context);
        this.context = context;
        this.listener = listener;
        this.initialColor = initialColor;
        text = title;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();
        // Example: a 1080×1920 display gives a wheel 960 high and 756 wide, and the wheel then
        // takes 36 off the height.
        int wheelHeight = (int) (mDisplay.getHeight() * 0.5f);
        int wheelWidth = (int) (mDisplay.getWidth() * 0.7f);

        ColorWheelView colorWheelView = new ColorWheelView(this, context, wheelHeight, wheelWidth);
        setContentView(colorWheelView);
        setText(text);
    }
}
