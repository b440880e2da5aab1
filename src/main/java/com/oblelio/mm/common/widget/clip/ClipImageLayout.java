package com.oblelio.mm.common.widget.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture whole, with a frame round the square that getClippedBitmap cuts out of it: the
 * largest square in the middle of the picture.
 */
public class ClipImageLayout extends ImageView {

	private volatile Bitmap bitmap;
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	/** The middle square of the picture, or null before one is set; safe off the main thread. */
	public Bitmap getClippedBitmap() {
		Bitmap source = bitmap;
		if (source == null) {
			return null;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		return Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap source = bitmap;
		if (source == null) {
			return;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		RectF frame = new RectF((source.getWidth() - side) / 2f, (source.getHeight() - side) / 2f,
				(source.getWidth() + side) / 2f, (source.getHeight() + side) / 2f);
		getImageMatrix().mapRect(frame);
		frame.offset(getPaddingLeft(), getPaddingTop());
		canvas.drawRect(frame, framePaint);
	}
}
