/*
 * Loads the picture downsampled and lets the user place a proportioned box on it through CropView.
 * On save it writes either the boxed region as JPEG or an unchanged copy of the whole file.
 * onCreate decodes first and returns before building any view when decoding fails; the buttons
 * then lead to saveCrop or keepOriginal, and any IOException turns into a cancelled result.
 * CropView keeps the box in the decoded bitmap's pixels and maps it to the screen with one matrix,
 * so saving can cut the bitmap directly.
 */
package org.selrivo.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen. Extras: "image-path" the picture to crop; "dest-path" where the result is written
 * as JPEG (the picture itself when absent); "aspectX"/"aspectY" the crop box's proportions;
 * "scale" lets the box be resized by dragging its lower right corner (otherwise it only moves);
 * "originalEnabled" adds a button that keeps the whole picture. On save the result carries the
 * written file's path as "image-path" with RESULT_OK; cancel or an unreadable picture gives
 * RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {
	/** Longest side the picture is decoded at. */
	private static final int MAX_SIDE = 1280;

	private String imagePath;
	private String destPath;
	private Bitmap bitmap;
	private CropView cropView;
	private Button cancelButton, originalButton, saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		imagePath = intent.getStringExtra("image-path");
		destPath = intent.getStringExtra("dest-path");
		// Without a destination the picture is overwritten in place.
		if (destPath == null)
			destPath = imagePath;
		// A missing path or an undecodable file leaves bitmap null.
		bitmap = imagePath == null ? null : decode(imagePath);
		if (bitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Missing or non-positive aspect extras default to 0 and make CropView use the picture's
		// own proportions.
		cropView = new CropView(this, bitmap, intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
				intent.getBooleanExtra("scale", false));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.CENTER);
		cancelButton = addButton(buttons, "取消");
		// originalButton stays null when this is off, so onClick's comparison never matches it.
		if (intent.getBooleanExtra("originalEnabled", false))
			originalButton = addButton(buttons, "原图");
		saveButton = addButton(buttons, "保存");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFF000000);
		// Weight 1 with height 0 gives the crop view all the height the button bar leaves.
		root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private Button addButton(LinearLayout bar, String text) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(this);
		bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample until the longest side fits; for example, 4000×3000 gives 2000 at
		// sample 2 and then 1000 at sample 4, which is within 1280, so the result is a 1000×750
		// bitmap. Powers of two match what the decoder honours.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE)
			sample *= 2;
		// Fresh options, so inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		try {
			if (v == saveButton)
				saveCrop();
			else if (v == originalButton)
				keepOriginal();
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Reached after either save or keep-original; both report destPath, which equals
		// image-path when no dest-path was given.
		Intent result = new Intent();
		result.putExtra("image-path", destPath);
		setResult(RESULT_OK, result);
		finish();
	}

	private void saveCrop() throws IOException {
		RectF crop = cropView.crop;
		// The crop is in bitmap pixels, so it is rounded and used directly. Width and height are
		// clamped to what remains right of and below the rounded corner, and to at least 1,
		// because createBitmap throws when the region leaves the bitmap or is empty. For example,
		// left 99.6 rounds to 100 on a 500-wide bitmap, and width 400.5 then gives min(400, 401) =
		// 400.
		Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
				Math.max(1, Math.min(bitmap.getWidth() - Math.round(crop.left), Math.round(crop.width()))),
				Math.max(1, Math.min(bitmap.getHeight() - Math.round(crop.top), Math.round(crop.height()))));
		OutputStream out = new FileOutputStream(destPath);
		try {
			// Quality 90, and JPEG whatever the source format; the crop is at the reduced
			// resolution the picture was decoded at.
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			// Closed in finally, so the file handle is released even if compress throws.
			out.close();
		}
	}

	private void keepOriginal() throws IOException {
		// Writing to the same path needs no copy, because the file already holds the whole
		// picture.
		if (destPath.equals(imagePath))
			return;
		// The nested try/finally closes the output before the input, and closes each one even when
		// the copy throws.
		InputStream in = new FileInputStream(imagePath);
		try {
			OutputStream out = new FileOutputStream(destPath);
			try {
				StreamUtils.copyStream(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Shows the picture fitted to the view with the crop box over it; outside the box is dimmed.
	 * The box keeps the given proportions (the picture's own when none are given) and stays inside
	 * the picture.
	 */
	static class CropView extends View {
		/**
		 * The box is in bitmap pixel coordinates, not view coordinates, which is why saveCrop can
		 * read it directly.
		 */
		final RectF crop;
		private final Bitmap bitmap;
		/**
		 * Width divided by height, kept fixed while resizing.
		 */
		private final float aspect;
		private final boolean resizable;
		private final Matrix matrix = new Matrix();
		private final Paint dimPaint = new Paint();
		private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/**
		 * scale maps bitmap pixels to view pixels; lastX and lastY hold the previous touch point
		 * for drag deltas.
		 */
		private float scale = 1, lastX, lastY;
		private boolean moving, resizing;

		CropView(Context context, Bitmap bitmap, int aspectX, int aspectY, boolean resizable) {
			super(context);
			this.bitmap = bitmap;
			this.resizable = resizable;
			aspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY
					: (float) bitmap.getWidth() / bitmap.getHeight();
			// The box starts at 80 percent of the width and shrinks to 80 percent of the height
			// when that would be too tall. For example, a 1000×500 picture with aspect 1 gets
			// width 800 and height 800, which exceeds 400, so the box becomes 400×400, centred at
			// left 300, top 50.
			float width = bitmap.getWidth() * 0.8f, height = width / aspect;
			if (height > bitmap.getHeight() * 0.8f) {
				height = bitmap.getHeight() * 0.8f;
				width = height * aspect;
			}
			float left = (bitmap.getWidth() - width) / 2, top = (bitmap.getHeight() - height) / 2;
			crop = new RectF(left, top, left + width, top + height);
			dimPaint.setColor(0x88000000);
			framePaint.setColor(0xFFFFFFFF);
			framePaint.setStyle(Paint.Style.STROKE);
			framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Fits the whole picture inside the view and centres it with bars on the spare sides;
			// the matrix maps bitmap pixels to view pixels.
			scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawBitmap(bitmap, matrix, null);
			// Copies before mapping, so crop itself stays in bitmap pixels.
			RectF box = new RectF(crop);
			matrix.mapRect(box);
			RectF picture = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(picture);
			// Four strips around the box dim only the picture area, not the bars: top and bottom
			// span the picture's full width, and left and right fill between them.
			canvas.drawRect(picture.left, picture.top, picture.right, box.top, dimPaint);
			canvas.drawRect(picture.left, box.bottom, picture.right, picture.bottom, dimPaint);
			canvas.drawRect(picture.left, box.top, box.left, box.bottom, dimPaint);
			canvas.drawRect(box.right, box.top, picture.right, box.bottom, dimPaint);
			canvas.drawRect(box, framePaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX(), y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				RectF box = new RectF(crop);
				matrix.mapRect(box);
				// The corner hit zone reaches 24 dp either side of the box's lower right corner.
				float corner = 24 * getResources().getDisplayMetrics().density;
				// Resizing wins over moving when the touch is near the corner, even inside the
				// box; a touch outside both starts neither.
				resizing = resizable && Math.abs(x - box.right) < corner && Math.abs(y - box.bottom) < corner;
				moving = !resizing && box.contains(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Deltas are converted from view pixels back to bitmap pixels by dividing by
				// scale.
				float dx = (x - lastX) / scale, dy = (y - lastY) / scale;
				if (moving) {
					// Clamps the step so the box cannot leave the picture on any side.
					dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
					dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
					crop.offset(dx, dy);
				} else if (resizing) {
					// Takes the larger of the widths implied by the horizontal and the vertical
					// drag, at least 32 bitmap pixels. It then limits that width so both the right
					// and bottom edges stay inside the picture; the height always follows as width
					// / aspect.
					float width = Math.max(32, Math.max(crop.width() + dx, (crop.height() + dy) * aspect));
					width = Math.min(width, Math.min(bitmap.getWidth() - crop.left, (bitmap.getHeight() - crop.top) * aspect));
					crop.right = crop.left + width;
					crop.bottom = crop.top + width / aspect;
				}
				invalidate();
				break;
			default:
				// Up, cancel or any other action ends the drag.
				moving = resizing = false;
			}
			// Recorded for every event, including DOWN, so the first MOVE measures from the
			// touch-down point.
			lastX = x;
			lastY = y;
			// Consumes every event, so the MOVE events after DOWN keep arriving.
			return true;
		}
	}
}
