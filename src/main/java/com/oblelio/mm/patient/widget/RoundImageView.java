/*
 * Draws its drawable through a bitmap shader onto a filled circle, then strokes a ring over the
 * edge when a border width is set. The constructor reads the width and colour once from the layout
 * attributes. Each onDraw turns the drawable into a bitmap, scales it so its shorter side matches
 * the circle's diameter, and centres it on the view.
 */
package com.oblelio.mm.patient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.oblelio.mm.patient.StyleableRes;

/**
 * An image cropped to the largest circle that fits the view, centred, inside a ring of
 * border_width in border_color (no ring when border_width is 0, the default).
 */
public class RoundImageView extends ImageView {

	private final int borderWidth;
	private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArr = context.obtainStyledAttributes(attrs, StyleableRes.RoundImageView);
		borderWidth = typedArr.getDimensionPixelSize(StyleableRes.RoundImageView_border_width, 0);
		borderPaint.setColor(typedArr.getColor(StyleableRes.RoundImageView_border_color, Color.WHITE));
		typedArr.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		// With no image or a zero-sized view nothing is drawn, which also keeps the scale below
		// from being zero.
		if (drawable == null || size == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, size);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Centre-crop the bitmap onto the circle.
		float scale = size / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Example: a 200×100 bitmap in a 100×100 view scales by 1 and shifts left by 50, so the
		// middle of the bitmap lands on the centre (50, 50).
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		imagePaint.setShader(shader);
		// The image radius shrinks by the full border width, while the ring's centre line sits
		// half a stroke inside the edge. For example, size 100 and border 4 give an image radius
		// of 46 and a ring covering radius 46 to 50.
		canvas.drawCircle(cx, cy, size / 2f - borderWidth, imagePaint);
		if (borderWidth > 0) {
			canvas.drawCircle(cx, cy, (size - borderWidth) / 2f, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable, int size) {
		// A bitmap drawable's own bitmap is used as it is. Any other drawable is rendered into a
		// new bitmap at its intrinsic size, or at the view size when it reports none.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		// Puts back the drawable's earlier bounds, so this off-screen rendering doesn't change
		// where the ImageView itself draws it.
		drawable.setBounds(bounds);
		return bitmap;
	}
}
