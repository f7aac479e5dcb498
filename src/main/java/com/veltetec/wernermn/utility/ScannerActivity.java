/*
 * Scans barcodes from the live camera preview. onResume opens the camera and registers this
 * activity for every preview frame. onPreviewFrame tries to decode each frame and ignores frames
 * without a barcode; on the first hit it sets the result and finishes. onPause detaches the
 * callback and releases the camera, and surfaceCreated attaches the preview display once the
 * surface exists.
 */
package com.veltetec.wernermn.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.veltetec.wernermn.R;

/**
 * Catalog's barcode scanner. It decodes the camera's preview frames with zxing and returns the
 * first barcode's text in "SCAN_RESULT" with RESULT_OK, with a beep and a vibration when the
 * ENABLE_BEEP and ENABLE_VIBRATE extras ask for them.
 */
public class ScannerActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private Camera camera;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// Dropping the callback first keeps a frame from arriving after the camera is
			// released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void onPreviewFrame(byte[] data, Camera previewCamera) {
		Camera.Size size = previewCamera.getParameters().getPreviewSize();
		// Only the luminance plane is read, so a frame needs at least width × height bytes; for a
		// 640×480 preview that is 307200.
		if (data == null || data.length < size.width * size.height) {
			return;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException notFound) {
			// No barcode in this frame: return and wait for the next one.
			return;
		} finally {
			// Resetting after each attempt keeps state from one frame out of the next decode.
			reader.reset();
		}
		Intent intent = getIntent();
		if (intent.getBooleanExtra("ENABLE_BEEP", false)) {
			beep();
		}
		if (intent.getBooleanExtra("ENABLE_VIBRATE", false)) {
			((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
		}
		setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
		finish();
	}

	private void beep() {
		try {
			MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// Each beep creates its own player, which is released when playback ends.
				public void onCompletion(MediaPlayer finished) {
					finished.release();
				}
			});
			player.start();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
