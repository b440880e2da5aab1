/*
 * Draws a three-position slider made of a track bitmap, a thumb bitmap and three text labels above
 * them, with the label for the current position drawn larger in red. onTouchEvent records the
 * finger position and calls invalidate, and while the finger is down onDraw moves the thumb and
 * recomputes the position. On release or cancel, onTouchEvent snaps to position 1, 2 or 3 and
 * reports it to the ToggleStateListener, together with whether the gesture counted as a tap on a
 * rest spot. setToggleState sets the position from code without notifying the listener.
 */
package com.oblelio.mm.patient.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.patient.R;

public class SlidingBtnView extends View {

	private Paint activePaint;
	private Paint inactivePaint;
	private Paint hintPaint;
	private Bitmap trackBitmap;
	private Bitmap thumbBitmap;
	
	private String textLeft = "30";
	private String textMiddle = "45";
	private String textRight = "60";
	
	/**
	 * Height of the first character of the middle label at the active text size, used as the
	 * baseline y for all three labels.
	 */
	private int textHeight = 0;
	/**
	 * Distance that the track and thumb are drawn below the top of the view: textHeight plus 3 dp,
	 * leaving room for the labels.
	 */
	private int textBaseline = 0;
	
	/**
	 * A value outside 1 to 3, possible only through setToggleState, makes the resting onDraw draw
	 * no thumb and no labels.
	 */
	private int toggleState = 2;  // 1：左，2：中，3：右
	
	private ToggleStateListener toggleListener;
	private Context context;
	
	/**
	 * Current finger x while pressed, clamped in ACTION_MOVE to the range of thumb centres; onDraw
	 * and the release logic both read it.
	 */
	private int touchX;
	private int touchY;
	private int downX = 0;
	private int upX = 0;
	private int downY = 0;
	private int upY = 0;
	private boolean pressed = false;
	private boolean movedBeyondSlop;  // 手指移动是否超过阈值  
    private boolean toggled;	// 手指是否只是轻微移动（未拖动）  
    private boolean verticalMoved;  // 手指是否已经上下移动过  
	
	/**
	 * The bitmaps are decoded here because onMeasure and onDraw read their sizes on every pass.
	 */
	public SlidingBtnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadBitmaps();
		initPaints();
	}
	
	private void initPaints() {
		activePaint = new Paint();
		activePaint.setAntiAlias(true);
		activePaint.setColor(Color.RED);
		activePaint.setTextAlign(Align.CENTER);
		activePaint.setTextSize(AppUtils.dipToPx(getContext(), 20));
		Rect textBounds = new Rect();
		// Only the first character of the default middle label is measured, once, so setTexts
		// never changes textHeight or textBaseline.
		activePaint.getTextBounds(textMiddle, 0, 1, textBounds);
		textHeight = textBounds.height();
		textBaseline = textBounds.height() + AppUtils.dipToPx(context, 3);
		
		
		inactivePaint = new Paint();
		inactivePaint.setAntiAlias(true);
		inactivePaint.setColor(getResources().getColor(R.color.common_text_default));
		inactivePaint.setTextAlign(Align.CENTER);
		inactivePaint.setTextSize(AppUtils.dipToPx(getContext(), 16));
		
		hintPaint = new Paint();
		hintPaint.setAntiAlias(true);
		hintPaint.setColor(Color.WHITE);
		hintPaint.setTextAlign(Align.CENTER);
		hintPaint.setTextSize(AppUtils.dipToPx(getContext(), 10));
	}
	
	private void loadBitmaps(){
		trackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sliding_btn_bg);
		thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sliding_btn);
	}

	/**
	 * Redraws only; the size is not measured again, because onMeasure depends on the bitmaps and
	 * textBaseline alone.
	 */
	public void setTexts(String left, String middle, String right) {
		textLeft = left;
		textMiddle = middle;
		textRight = right;
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);	
		// The track is shifted right by (thumbW - trackH) / 2 and centred vertically on the thumb
		// row. With a 60x60 thumb and a 300x40 track it is drawn at x 10, y 10 + textBaseline.
		canvas.drawBitmap(trackBitmap, (thumbBitmap.getWidth() - trackBitmap.getHeight()) / 2, (thumbBitmap.getHeight() - trackBitmap.getHeight()) / 2 + textBaseline, null);
		if (pressed) {
			// The thumb is centred on touchX, but its left edge is held at 0 near the left end and
			// at the track width past the right end.
			if (touchX < thumbBitmap.getWidth() / 2) {
				canvas.drawBitmap(thumbBitmap, 0, textBaseline, null);
			} else if (touchX > trackBitmap.getWidth() + thumbBitmap.getWidth() / 2) {
				canvas.drawBitmap(thumbBitmap, trackBitmap.getWidth(), textBaseline, null);
			} else {
				canvas.drawBitmap(thumbBitmap, touchX - thumbBitmap.getWidth() / 2, textBaseline, null);
			}
			// The position is recomputed while dragging so the highlighted label follows the
			// finger. With a 300 px track and a 60 px thumb, touchX below 105 gives 1, above 255
			// gives 3, and anything else gives 2.
			if(touchX < trackBitmap.getWidth() / 4 + thumbBitmap.getWidth() / 2){
				toggleState = 1;
			} else if (touchX > trackBitmap.getWidth() * 3 / 4 + thumbBitmap.getWidth() / 2) {
				toggleState = 3;
			} else {
				toggleState = 2;
			}
		} else {
			// At rest the thumb's left edge is at 0, at (trackW - trackH) / 2, or at trackW -
			// trackH; for a 300x40 track these are 0, 130 and 260.
			switch (toggleState) {
				case 1:
					canvas.drawBitmap(thumbBitmap, 0, textBaseline, null);
					break;
				case 2:
					canvas.drawBitmap(thumbBitmap, (trackBitmap.getWidth() - trackBitmap.getHeight()) / 2, textBaseline, null);
					break;
				case 3:
					canvas.drawBitmap(thumbBitmap, trackBitmap.getWidth() - trackBitmap.getHeight(), textBaseline, null);
					break;
				default:
					break;
			}
		}
		
		// Each label is centred on the thumb centre of its rest spot (30, 160 and 290 for the
		// sizes above), and only the label for toggleState uses activePaint.
		switch (toggleState) {
			case 1:
				canvas.drawText(
						textLeft, 
						thumbBitmap.getWidth() / 2, 
						textHeight, 
						activePaint);
				canvas.drawText(
						textMiddle, 
						(trackBitmap.getWidth() + thumbBitmap.getWidth() - trackBitmap.getHeight()) / 2, 
						textHeight, 
						inactivePaint);
				canvas.drawText(
						textRight, 
						trackBitmap.getWidth() + thumbBitmap.getWidth() / 2 - trackBitmap.getHeight(), 
						textHeight, 
						inactivePaint);
				break;				
			case 2:
				canvas.drawText(
						textLeft, 
						thumbBitmap.getWidth() / 2, 
						textHeight, 
						inactivePaint);
				canvas.drawText(
						textMiddle, 
						(trackBitmap.getWidth() + thumbBitmap.getWidth() - trackBitmap.getHeight()) / 2, 
						textHeight, 
						activePaint);
				canvas.drawText(
						textRight, 
						trackBitmap.getWidth() + thumbBitmap.getWidth() / 2 - trackBitmap.getHeight(), 
						textHeight, 
						inactivePaint);
				break;
			case 3:
				canvas.drawText(
						textLeft, 
						thumbBitmap.getWidth() / 2, 
						textHeight, 
						inactivePaint);
				canvas.drawText(
						textMiddle, 
						(trackBitmap.getWidth() + thumbBitmap.getWidth() - trackBitmap.getHeight()) / 2, 
						textHeight,
						inactivePaint);
				canvas.drawText(
						textRight, 
						trackBitmap.getWidth() + thumbBitmap.getWidth() / 2 - trackBitmap.getHeight(), 
						textHeight, 
						activePaint);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The parent's measure specs are ignored. The width spans the first to the last rest spot
		// (300 + 60 - 40 = 320 in the example), and the height is the thumb plus the label band.
		setMeasuredDimension(trackBitmap.getWidth() + thumbBitmap.getWidth() - trackBitmap.getHeight(), thumbBitmap.getHeight() + textBaseline);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 记录手指按下时的横坐标。
				downX = (int) event.getX();
				downY = (int) event.getY();
				// Gesture flags are cleared on each DOWN so that movement from the previous
				// gesture cannot affect the tap test on release.
				movedBeyondSlop = false;
				verticalMoved = false;
				toggled = false;
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				pressed = true;
				break;
			case MotionEvent.ACTION_MOVE:
				touchX = (int) event.getX();
				touchY = (int) event.getY();
				// Horizontal movement of more than half a thumb width marks the gesture as a drag
				// for the rest of it. Smaller movement sets toggled only while no earlier move has
				// gone past that limit.
				if ((Math.abs(touchX - downX) > (thumbBitmap.getWidth() / 2))) {//如果移动超过了小圆圈位图  
                    movedBeyondSlop = true;  
                    if(movedBeyondSlop) {
                        toggled = false;  
                    }
                } else if(!movedBeyondSlop){//如果还未超过  
                    toggled = true;  
                }
				// Reflects only the latest MOVE sample, more than 30 px from the down y, so
				// returning near the start clears it again.
				verticalMoved = Math.abs(touchY - downY) > 30 ? true : false;
				// Clamps touchX to the centres of the end rest spots, 30 to 290 for the sizes
				// above, so the snap thresholds always see an in-range x.
				if (touchX > trackBitmap.getWidth() + thumbBitmap.getWidth() / 2 - trackBitmap.getHeight()) {
					touchX = trackBitmap.getWidth() + thumbBitmap.getWidth() / 2 - trackBitmap.getHeight();
				} else if (touchX < thumbBitmap.getWidth() / 2) {
					touchX = thumbBitmap.getWidth() / 2;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// 获取手指松开时的横坐标。
				upX = (int) event.getX();
				upY = (int) event.getY();
				pressed = false;
				// Snapping uses the last touchX from DOWN or MOVE rather than upX, with the same
				// thresholds as onDraw; CANCEL snaps and reports exactly as UP does.
				if(touchX < trackBitmap.getWidth() / 4 + thumbBitmap.getWidth() / 2){
					toggleState = 1;
				} else if (touchX > trackBitmap.getWidth() * 3 / 4 + thumbBitmap.getWidth() / 2) {
					toggleState = 3;
				} else {
					toggleState = 2;
				}
				// 手指按下的位置是否在某个滑钮位置上
				boolean downOnThumb = ((downX >= 0 && downX <= thumbBitmap.getWidth()) 
						|| (downX >= (trackBitmap.getWidth() - trackBitmap.getHeight()) / 2 
								&& downX <= (trackBitmap.getWidth() - trackBitmap.getHeight()) / 2 + thumbBitmap.getWidth())
						|| (downX >= trackBitmap.getWidth() - trackBitmap.getHeight() 
								&& downX <= trackBitmap.getWidth() + thumbBitmap.getWidth() - trackBitmap.getHeight()));
	            // downOnThumb is true when the down x lies within one thumb width of any rest
	            // spot's left edge, whichever spot is current: 0 to 60, 130 to 190 or 260 to 320
	            // in the example. noVerticalMove also needs the release to be within half a thumb
	            // height of the down y.
	            boolean noVerticalMove = !verticalMoved && Math.abs(upY - downY) < thumbBitmap.getHeight() / 2;
				// A gesture with no MOVE event reports false, because toggled is set only in
				// ACTION_MOVE. It also needs an end less than half a thumb width from the start.
				toggled = toggled 
						&& Math.abs(upX - downX) < thumbBitmap.getWidth() / 2 
						&& downOnThumb
						&& noVerticalMove;
				// Called on every release or cancel, even when the position has not changed.
				if(toggleListener != null) {
					toggleListener.onStateChanged(toggleState, toggled);
				}
				break;
		}
		invalidate();
		// Returning true claims the whole gesture, so this view receives the MOVE and UP events
		// that follow DOWN.
		return true;
	}

	public void setOnToggleStateChangeListener(ToggleStateListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	/**
	 * Takes the value as given and redraws; the listener is not called.
	 */
	public void setToggleState(int state) {
		this.toggleState = state;
		invalidate();
	}
	
}
