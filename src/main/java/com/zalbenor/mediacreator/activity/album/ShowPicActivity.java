/*
 * Shows one frame of the video whose path arrives in the "path" extra, and closes on the first
 * touch. MediaReader opens the file, reads a frame using the rotation from its params and is then
 * released. If opening fails, the image view is left blank.
 */
package com.zalbenor.mediacreator.activity.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zalbenor.mediacreator.media.MediaReader;
import com.xiaosegg.medgrdator.R;

/**
 * @ClassName: ShowPicActivity
 * @Description: 显示视频缩略图界面
 */
public class ShowPicActivity extends AppCompatActivity
{

    private String path;
    private ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);
        imageView = (ImageView) findViewById(R.id.iv_show_big_pic);
        path = getIntent().getStringExtra("path");
        MediaReader mr = new MediaReader();
        Bitmap bmp = null;
        if (mr.openVideo(path))
        {
            bmp = mr.readVideoFrame(0, -1, -1, mr.getParams().getRotation());
            imageView.setImageBitmap(bmp);
            // Release happens only in the branch where openVideo succeeded.
            mr.releaseVideo();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            // Any press finishes the preview; as the last case it needs no break, and the event
            // still goes on to the superclass.
            case MotionEvent.ACTION_DOWN:
                ShowPicActivity.this.finish();
        }
        return super.onTouchEvent(event);
    }
}
