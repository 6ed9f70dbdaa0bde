/*
 * Handler that calls invalidate on its GraphicsView whenever a message with code 111 arrives;
 * other codes are ignored.
 */
package com.zalbenor.mediacreator.widget;

import android.os.Handler;
import android.os.Message;

class InvalidateHandler extends Handler{

    final GraphicsView view;


    InvalidateHandler(GraphicsView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 111:
                view.invalidate();
                break;
        }
    }
}
