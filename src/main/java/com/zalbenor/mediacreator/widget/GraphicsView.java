/*
 * Adds one thing to a plain View: a handler created with the view and left package-visible, so
 * other code in this package can queue redraw requests through it.
 */
package com.zalbenor.mediacreator.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**************************************************************************************************
 * A view redrawn through its handler: message 111 sent to it from any thread invalidates the view
 * on the thread that created it.
 **************************************************************************************************/

public class GraphicsView extends View {

    /**
     * Initialised before either constructor body runs.
     */
    final Handler handler = new InvalidateHandler(this);

    public GraphicsView(Context context) {
        this(context, null);
    }

    public GraphicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
