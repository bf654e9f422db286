// Stand-in for the sandrios camera library (not served; a device library): plain stand-in with the members the frame calls.
package com.sandrios.sandriosCamera.internal.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sandrios.sandriosCamera.internal.configuration.ConfigurationProvider;
import com.sandrios.sandriosCamera.internal.controller.CameraController;
import com.sandrios.sandriosCamera.internal.controller.view.CameraView;

/**
 * Camera screen base: builds its controller through D4 and offers the photo (b5) and video (e5)
 * quality choices. Without a camera device it shows an empty preview.
 */
public abstract class BaseSandriosActivity<CameraId> extends AppCompatActivity implements CameraView, ConfigurationProvider {

    public static final int MEDIA_ACTION_PHOTO = 101;

    private CameraController<CameraId> cameraController;
    private TextView preview;

    public abstract CameraController<CameraId> D4(CameraView cameraView, ConfigurationProvider configurationProvider);

    protected abstract CharSequence[] b5();

    protected abstract CharSequence[] e5();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        preview = new TextView(this);
        root.addView(preview);
        setContentView(root);
        cameraController = D4(this, this);
    }

    /**
     * @return the camera controller
     */
    public CameraController<CameraId> E4() {
        return cameraController;
    }

    /**
     * @return the longest video in seconds, 0 for no limit
     */
    public int Y() {
        return getVideoDuration();
    }

    /**
     * @return the largest video file in bytes
     */
    public long K2() {
        return getVideoFileSize();
    }

    @Override
    public int getMediaAction() {
        return getIntent().getIntExtra("media_action", MEDIA_ACTION_PHOTO);
    }

    @Override
    public int getVideoDuration() {
        return getIntent().getIntExtra("video_duration", 0);
    }

    @Override
    public long getVideoFileSize() {
        return getIntent().getLongExtra("video_file_size", 10L * 1024 * 1024);
    }

    @Override
    public void updateCameraPreview(int width, int height) {
        if (preview != null) preview.setText(width + " x " + height);
    }
}
