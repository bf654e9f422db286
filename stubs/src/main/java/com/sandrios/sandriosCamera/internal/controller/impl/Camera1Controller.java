// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.controller.impl;

import com.sandrios.sandriosCamera.internal.configuration.ConfigurationProvider;
import com.sandrios.sandriosCamera.internal.controller.CameraController;
import com.sandrios.sandriosCamera.internal.controller.view.CameraView;
import com.sandrios.sandriosCamera.internal.manager.CameraManager;
import com.sandrios.sandriosCamera.internal.utils.Size;

/**
 * Controller of the old camera API for camera 0; without a camera device the photo sizes are the
 * usual sizes of each quality.
 */
public class Camera1Controller implements CameraController<Integer> {

    private final CameraView cameraView;
    private final ConfigurationProvider configurationProvider;
    private final CameraManager cameraManager = quality -> {
        switch (quality) {
            case 13:
                return new Size(4000, 3000);
            case 12:
                return new Size(1920, 1080);
            case 15:
                return new Size(640, 480);
            default:
                return new Size(1280, 720);
        }
    };

    public Camera1Controller(CameraView cameraView, ConfigurationProvider configurationProvider) {
        this.cameraView = cameraView;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public CameraManager q() {
        return cameraManager;
    }

    @Override
    public Integer c() {
        return 0;
    }
}
