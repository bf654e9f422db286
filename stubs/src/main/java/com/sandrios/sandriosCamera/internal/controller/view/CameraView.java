// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.controller.view;

/**
 * The screen a camera controller reports to.
 */
public interface CameraView {
    void updateCameraPreview(int width, int height);
}
