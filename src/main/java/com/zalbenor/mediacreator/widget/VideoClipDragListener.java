/*
 * Lets each clip thumbnail act as a drop target so dragged thumbnails can be reordered. The
 * dragged view travels as the drag's local state, and events where the source and target are the
 * same view return false. Only text/plain drags are accepted. A hover shows a red border through
 * setDragIn, and a drop moves the source view to the target's index in the parent layout. The
 * highlight is cleared when the drag leaves the view or the drag ends.
 */
package com.zalbenor.mediacreator.widget;

import android.content.ClipDescription;
import android.view.DragEvent;
import android.view.View;

/**************************************************************************************************
 * 剪辑缩略图拖拽事件监听器
 **************************************************************************************************/

class VideoClipDragListener implements View.OnDragListener {

	final ClipThumbView view;

    VideoClipDragListener(ClipThumbView view) {

    	this.view = view;
    }

    @Override
    public boolean onDrag(View endView, DragEvent event) {
        int action = event.getAction();

        // The local state is the thumbnail passed to startDrag by the long-click listener, so this
        // cast holds for drags started there.
        ClipThumbView startView = (ClipThumbView)event.getLocalState();
        ClipThumbView view = (ClipThumbView)endView;

        boolean result = true;

        // The dragged view ignores its own events, so it never highlights itself or accepts a drop
        // onto itself.
        if( startView == view ){

            result = false;
        }else{

            switch (action) {

                case DragEvent.ACTION_DRAG_STARTED:{

                    // This matches the MIME type the long-click listener sets; returning false to
                    // ACTION_DRAG_STARTED tells the framework this view does not take part in
                    // other drags.
                    if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                        view.setDragIn(false);
                        view.invalidate();
                    } else {

                        result = false;
                    }
                }break;

                case DragEvent.ACTION_DRAG_ENTERED:
                	System.out.println("ACTION_DRAG_ENTERED----------------");
                    // Red shows this thumbnail is the current drop target; an explicit invalidate
                    // is needed because setDragIn does not redraw.
                    view.setDragIn(true);
                    view.invalidate();
                    break;

                case DragEvent.ACTION_DRAG_LOCATION:
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                	System.out.println("ACTION_DRAG_EXITED----------------");
                    view.setDragIn(false);
                    view.invalidate();
                    break;

                case DragEvent.ACTION_DROP: {

                	System.out.println("ACTION_DROP----------------");
                	
                    // The target index is read before the source is removed. Example: with
                    // A,B,C,D, dropping A on C gives index 2, then B,C,D, then B,C,A,D; dropping D
                    // on B gives A,D,B,C.
                    int targetPosition = this.view.parentLayout.indexOfClip(view);
                    
                    this.view.parentLayout.removeClip(startView);
                	this.view.parentLayout.addClip(startView, targetPosition);
                }
                break;

                case DragEvent.ACTION_DRAG_ENDED: {

                	System.out.println("ACTION_DRAG_ENDED----------------");
                	// The highlight is cleared on every view at the end of the drag, whether or
                	// not a drop happened.
                	view.setDragIn(false);
                    view.invalidate();

                    if( event.getResult() ){
                    }

                    result = true;
                }break;
            }
        }

        return result;
    }
}
