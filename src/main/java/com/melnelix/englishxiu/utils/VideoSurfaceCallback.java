/*
 * Logs each surface lifecycle event under the tag tabtab and, when a redraw is needed, attaches
 * the owner's mediaPlayer to the surface holder. Creation, size changes and destruction only log.
 */
package com.melnelix.englishxiu.utils;

import android.view.SurfaceHolder;

/**
 * VideoPlayer的Surface状态接口实现
 */
class VideoSurfaceCallback implements SurfaceHolder.Callback2 {
    final VideoPlayer owner;

    VideoSurfaceCallback(VideoPlayer owner){
        this.owner = owner;
    }

    @Override
    public void surfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
        Logger.error("tabtab", "surfaceRedrawNeeded");
        try {
            // A null mediaPlayer or an unusable holder raises an exception that is printed, so the
            // redraw callback returns normally.
            owner.mediaPlayer.setDisplay(surfaceHolder);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Logger.error("tabtab", "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Logger.error("tabtab", "surfaceChanged:width="+width+" height="+height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Logger.error("tabtab", "surfaceDestroyed");
    }
}
