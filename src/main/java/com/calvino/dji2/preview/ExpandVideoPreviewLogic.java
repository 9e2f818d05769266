/*
 * Two display actions for a video preview: pin it to a corner, or expand it to full screen.
 */
package com.calvino.dji2.preview;

public interface ExpandVideoPreviewLogic {
    void stickToCorner();

    void goFullScreen();
}
