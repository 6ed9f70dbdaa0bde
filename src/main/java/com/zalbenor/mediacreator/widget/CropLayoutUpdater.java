/*
 * Runnable that first adds the crop controller's views to their container and then lays out its
 * handles.
 */
package com.zalbenor.mediacreator.widget;

class CropLayoutUpdater implements Runnable
{
    final CropFrameController crop;

    CropLayoutUpdater(CropFrameController cropFrameController)
    {
        crop = cropFrameController;
    }

    @Override
    public void run()
    {
        crop.addToContainer();
        crop.layoutHandles();
    }
}
