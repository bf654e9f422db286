/*
 * Supplies the Camera1 back end and the lists of quality choices for the base camera activity,
 * which is typed with Integer. D4 wraps the given view and configuration in a Camera1Controller.
 * b5 and e5 each collect option objects in a fixed order and return them as a CharSequence array.
 */
package com.drarerex.frame.view.helper.sandrios.camera1;

import android.media.CamcorderProfile;

import com.sandrios.sandriosCamera.internal.configuration.ConfigurationProvider;
import com.sandrios.sandriosCamera.internal.controller.CameraController;
import com.sandrios.sandriosCamera.internal.controller.impl.Camera1Controller;
import com.sandrios.sandriosCamera.internal.controller.view.CameraView;
import com.sandrios.sandriosCamera.internal.ui.BaseSandriosActivity;
import com.sandrios.sandriosCamera.internal.ui.model.PhotoQualityOption;
import com.sandrios.sandriosCamera.internal.ui.model.VideoQualityOption;
import com.sandrios.sandriosCamera.internal.utils.CameraHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本框架相机Activity
 */
public class FrameCamera1Activity extends BaseSandriosActivity<Integer> {
    @Override
    public CameraController<Integer> D4(CameraView cameraView, ConfigurationProvider configurationProvider) {
        return new Camera1Controller(cameraView, configurationProvider);
    }

    @Override
    protected CharSequence[] b5() {
        List<PhotoQualityOption> photoQualityOptions = new ArrayList<>();
        // Three photo options, in the order 13, 12, 15, each labelled by E4().q().e with its own
        // code.
        photoQualityOptions.add(new PhotoQualityOption(13, E4().q().e(13)));
        photoQualityOptions.add(new PhotoQualityOption(12, E4().q().e(12)));
        photoQualityOptions.add(new PhotoQualityOption(15, E4().q().e(15)));
        // toArray into a CharSequence array requires every option to be a CharSequence, or it
        // throws ArrayStoreException.
        return photoQualityOptions.toArray(new CharSequence[0]);
    }

    @Override
    protected CharSequence[] e5() {
        List<VideoQualityOption> videoQualityOptions = new ArrayList<>();

        // The option for code 10 is added only when Y() is positive. Y() fills the argument that
        // holds the computed file size in the other two options, so the list has two or three
        // entries and always ends with 12, then 11.
        if (Y() > 0) {
            videoQualityOptions.add(
                    new VideoQualityOption(
                            10,
                            CameraHelper.d(10, E4().c()),
                            Y()));
        }

        CamcorderProfile vga = CameraHelper.d(12, E4().c());
        // The third argument for the remaining options comes from CameraHelper.a applied to that
        // option's profile and K2().
        double vgaFileSize = CameraHelper.a(vga, K2());
        videoQualityOptions.add(
                new VideoQualityOption(
                        12,
                        vga,
                        vgaFileSize));

        CamcorderProfile hq = CameraHelper.d(11, E4().c());
        double hdFileSize = CameraHelper.a(hq, K2());

        videoQualityOptions.add(
                new VideoQualityOption(
                        11,
                        hq,
                        hdFileSize));

        return videoQualityOptions.toArray(new CharSequence[0]);
    }
}
