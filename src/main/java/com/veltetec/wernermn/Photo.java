/*
 * Runs a camera preview with a capture button and writes each captured JPEG to external storage.
 * The camera is opened in onResume and released in onPause, and surfaceCreated attaches it to the
 * preview surface, so the preview starts only when both exist. The saved file's name is kept in
 * shared preferences for the message-and-photo screen, which the second button opens.
 */
package com.veltetec.wernermn;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.veltetec.wernermn.SecondaryLayout.SendMessageandPhoto;
import com.veltetec.wernermn.utility.GlobalDataModel;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shows the camera preview and takes a picture. The picture is saved as
 * <external storage>/<time taken>.jpg and its name, without ".jpg", is stored under
 * "lastimagesaved"/"nameoftheimage" for SendMessageandPhoto.
 */
public class Photo extends BaseActivity implements SurfaceHolder.Callback {

	Camera camera;
	/**
	 * Only records the capture time so it can be read back as the file name.
	 */
	GlobalDataModel photoTaken = new GlobalDataModel();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_layout);

		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		((FrameLayout) findViewById(R.id.camerapreview)).addView(preview);

		Button buttonTakePic = (Button) findViewById(R.id.buttonTakePic);
		buttonTakePic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (camera != null) {
					// Only the JPEG callback is passed; the shutter and raw callbacks are null.
					// The null check covers a tap while the camera is released.
					camera.takePicture(null, null, jpegCallback);
				}
			}
		});

		Button buttonCallPicMessageLayout = (Button) findViewById(R.id.buttonCallPicMessageLayout);
		buttonCallPicMessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), SendMessageandPhoto.class));
			}
		});

		setHeaderFooterListners();

		ImageView imageViewBack = (ImageView) findViewById(R.id.imageViewGoBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera takenWith) {
			// The name is the capture time in milliseconds written as decimal digits; a capture at
			// 1234567890123 ms is saved as 1234567890123.jpg.
			photoTaken.setFileNameWhenPhotoWasTaken(System.currentTimeMillis());
			String name = String.valueOf(photoTaken.getFileNameWhenPhotoWasTaken());
			try {
				FileOutputStream out = new FileOutputStream(new File(
						Environment.getExternalStorageDirectory(), name + ".jpg"));
				out.write(data);
				out.close();
				getSharedPreferences("lastimagesaved", MODE_PRIVATE).edit()
						.putString("nameoftheimage", name).commit();
				Toast.makeText(Photo.this, "Picture saved", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(Photo.this, "Picture not saved", Toast.LENGTH_SHORT).show();
			}
			// The camera stops its preview after taking a picture, so the preview is restarted
			// here whether or not the save worked.
			takenWith.startPreview();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if (camera == null) {
			camera = Camera.open();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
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
