// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.controller;

import com.sandrios.sandriosCamera.internal.manager.CameraManager;

/**
 * Controls a camera: q() gives its manager, c() the id of the camera in use.
 */
public interface CameraController<CameraId> {
    CameraManager q();

    CameraId c();
}
