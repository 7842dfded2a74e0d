/*
 * Shows a shared bitmap in an ImageView drawn through one Matrix. Every touch is passed to a
 * ScaleGestureDetector, whose scale callbacks change the matrix and set it on the view again. The
 * same matrix lasts for the activity's life, so zoom builds up across gestures.
 */
package com.dralevio;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the page that HafiziActivity.zoomBitmap holds; two fingers zoom it.
 */
public class MultiTouch extends Activity {
	private final Matrix matrix = new Matrix();
	private ImageView imageView;
	private ScaleGestureDetector scaleDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageBitmap(HafiziActivity.zoomBitmap);
		imageView.setImageMatrix(matrix);
		setContentView(imageView);
		scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// postScale multiplies the current scale around the fingers' focus point, so a
				// factor of 1.1 on an image already at 2x gives 2.2x.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				imageView.setImageMatrix(matrix);
				return true;
			}
		});
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The listener returns whatever the detector returns, so the view treats handled
				// touches as consumed.
				return scaleDetector.onTouchEvent(event);
			}
		});
	}
}
