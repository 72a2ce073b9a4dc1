/*
 * Drives a camera preview from the surface's callbacks. When the surface is created, the preview
 * is bound to it. On every size or format change the preview is stopped, rotated 90 degrees, bound
 * again, given the optional frame callback and restarted, and when a focus callback was given, one
 * autofocus is started. Errors are logged rather than thrown.
 */
package org.selrivo.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows a camera's preview, in portrait. For scanning it also hands each preview frame to the
 * preview callback and starts an autofocus with the autofocus callback whenever the preview
 * (re)starts. The screen opens and releases the camera; a null camera shows nothing.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private final Camera camera;
	private final Camera.PreviewCallback previewCallback;
	private final Camera.AutoFocusCallback autoFocusCallback;

	public CameraPreview(Context context, Camera camera) {
		this(context, camera, null, null);
	}

	public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCallback,
			Camera.AutoFocusCallback autoFocusCallback) {
		super(context);
		this.camera = camera;
		this.previewCallback = previewCallback;
		this.autoFocusCallback = autoFocusCallback;
		// Registering here makes the holder call the three surface methods below.
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera == null)
			return;
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			android.util.Log.d("CameraPreview", "cannot show the preview", e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Without a surface there is nowhere to show frames, so nothing is started.
		if (camera == null || holder.getSurface() == null)
			return;
		try {
			// Stopping first makes the settings below apply to a fresh start.
			camera.stopPreview();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			if (previewCallback != null)
				camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			// autoFocus is called only after startPreview, because the camera requires a running
			// preview for it.
			if (autoFocusCallback != null)
				camera.autoFocus(autoFocusCallback);
		} catch (Exception e) {
			android.util.Log.d("CameraPreview", "cannot start the preview", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
