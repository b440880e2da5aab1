/*
 * Shows a clear icon at the right end of the edit text while the field has focus and holds text.
 * Focus changes and text changes both decide whether the icon is shown, and a tap released over
 * the icon empties the field.
 */
package com.oblelio.mm.patient.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.oblelio.mm.patient.R;

@SuppressLint("ClickableViewAccessibility")
public class ClearEditText extends EditText implements View.OnFocusChangeListener,
		TextWatcher {

	private Drawable clearDrawable;
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initClearDrawable();
	}

	private void initClearDrawable() {
		// Index 2 of the compound drawables is the right-hand one, so an icon given in XML is
		// reused and the default selector is loaded only when none was set.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(
					R.drawable.edittext_del_selector);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so the size has to be fixed
		// here once before the icon is swapped in and out.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Kept so onTextChanged only shows the icon while the field is focused; text set while
		// unfocused leaves it hidden.
		this.focused = hasFocus;
		if (hasFocus) {
			boolean isVisible = getText().toString().length() > 0;
			setClearIconVisible(isVisible);
		} else {
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// A tap counts when its x lies between the start of the right compound area and
				// the inner right padding edge, e.g. width 300, total right padding 60, padding 10
				// gives x between 240 and 290.
				boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (isInnerWidth) {
					// Emptying the text fires onTextChanged with length 0, which hides the icon;
					// the event still reaches the base class below.
					setText("");
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void afterTextChanged(Editable s) {}

}
