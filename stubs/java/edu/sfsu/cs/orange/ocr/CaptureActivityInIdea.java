/*
 * Done reads the field only when clicked; leaving with Back finishes with RESULT_CANCELED and no
 * SCAN_RESULT.
 */
package edu.sfsu.cs.orange.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * STAND-IN for the text-capture (camera plus OCR) activity, which no package registry serves.
 * Instead of reading text from the camera, it lets the user type the captured text and returns it
 * with RESULT_OK in "SCAN_RESULT", as Catalog expects of the real one.
 */
public class CaptureActivityInIdea extends Activity {

	EditText capturedText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		capturedText = new EditText(this);
		capturedText.setHint("Captured text");
		layout.addView(capturedText);
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT",
						capturedText.getText().toString()));
				finish();
			}
		});
		layout.addView(done);
		setContentView(layout);
	}
}
