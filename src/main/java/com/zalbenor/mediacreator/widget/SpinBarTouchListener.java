/*
 * Turns horizontal swipes on a SpinBar into steps through its items. The X position at touch-down
 * is stored; at touch-up, a smaller X moves one item back and a larger X moves one item forward.
 * The index is clamped to 0..items.size()-1, then the bar's value listener is called and the bar
 * is redrawn. An equal X changes nothing.
 */
package com.zalbenor.mediacreator.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滚动条触摸监听器，左右滑动切换选项
 */
class SpinBarTouchListener implements View.OnTouchListener {

    /**
     * 滚动条组件
     */
    final SpinBar bar;

    private float downX;
    private float downY;

    SpinBarTouchListener( SpinBar bar ){

        this.bar = bar;
        this.downX = 0;
        this.downY = 0;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch(motionEvent.getAction()){

            case MotionEvent.ACTION_DOWN:{

                // Only the down position is kept between events; ACTION_UP compares with it.
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
            }
            break;

            case MotionEvent.ACTION_UP:{

                // A leftward swipe of any distance, even one pixel, counts as a step back.
                if( motionEvent.getX() < this.downX ){

                    this.bar.selectedIndex = this.bar.selectedIndex - 1;

                    // The index is clamped at the first item, but the listener below is still
                    // called, so swiping past the start reports the same value again.
                    if( this.bar.selectedIndex < 0 ){
                        this.bar.selectedIndex = 0;
                    }

                    if(this.bar.onValueChangeListener != null){
                        this.bar.onValueChangeListener.onValueChanged(this.bar.getValue());
                    }

                    this.bar.invalidate();
                }else if( motionEvent.getX() > this.downX ){

                    this.bar.selectedIndex = this.bar.selectedIndex + 1;

                    // The index is clamped at the last item; with an empty items list this sets
                    // the index to -1.
                    if( this.bar.selectedIndex >= (this.bar.items.size()) ){
                        this.bar.selectedIndex = this.bar.items.size() - 1;
                    }

                    if(this.bar.onValueChangeListener != null){
                        this.bar.onValueChangeListener.onValueChanged(this.bar.getValue());
                    }

                    this.bar.invalidate();
                }
            }
            break;
        }

        // Returning true for every event, including ACTION_DOWN, keeps the bar receiving the
        // gesture so the matching ACTION_UP arrives here.
        return true;
    }
}
