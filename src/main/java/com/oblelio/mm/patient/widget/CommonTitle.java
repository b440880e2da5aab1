/*
 * Title bar built from an inflated layout with a centre title and left and right button slots,
 * each slot offering several alternative views. XML attributes are read once at construction and
 * handed to the same public setters callers use later. Each setter that fills a slot shows one
 * view, hides its siblings and records which one is showing in buttonTypes, and setLeftBtListener
 * and setRightBtListener read that record to pick the view they attach to. Every attached view
 * gets the same debounced click listener, and the caller's callbacks are kept in the four
 * ClickListener fields.
 */
package com.oblelio.mm.patient.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.mm.common.callback.DebouncedClickListener;
import com.oblelio.mm.common.web.AppUtils;
import com.oblelio.mm.common.web.StringUtils;
import com.oblelio.mm.patient.R;
import com.oblelio.mm.patient.StyleableRes;
import com.oblelio.mm.patient.listener.ClickListener;

public class CommonTitle extends RelativeLayout {

	/**
	 * Left slot codes stored in buttonTypes[0], set by whichever left setter ran last.
	 */
	public final static int LEFT_BUTTON_BACK = 3;
	public final static int LEFT_BUTTON_IMAGE = 2;
	public final static int LEFT_BUTTON_TEXT = 1;
	public final static int LEFT_ICON_TEXT = 4;

	/**
	 * Right slot codes stored in buttonTypes[1]; they reuse the numbers 1, 2 and 4, but the two
	 * slots are never compared with each other.
	 */
	public final static int RIGHT_BUTTON_IMAGE = 2;
	public final static int RIGHT_BUTTON_TEXT = 1;
	public final static int RIGHT_ICON_TEXT = 4;

	private View contentView;

	TextView backButton;
	TextView leftText;
	TextView rightText;

	ImageView leftImage;

	ImageView rightImage;
	private TextView titleText;

	private ImageView titleImage;

	/**
	 * Index 0 is the left slot and index 1 the right slot; 0 means no view has been chosen, so
	 * setRightBtListener attaches nothing until a right setter has run.
	 */
	private int[] buttonTypes = new int[] { 0, 0 };

	TextView leftIcon;
	/***
	 * 
	 * 设置此button，图标显示，也会隐藏等
	 */
	TextView rightIcon;

	public CommonTitle(Context context) {
		this(context, null);
	}

	public CommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this view as the root makes the layout's views children here, so the
		// lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.common_title_layout, this);

		contentView = (View) findViewById(R.id.title_content);
		titleImage = (ImageView) findViewById(R.id.title_img);
		backButton = (TextView) findViewById(R.id.title_back_img);
		titleText = (TextView) findViewById(R.id.title_text);
		rightText = (TextView) findViewById(R.id.title_right_text);
		leftText = (TextView) findViewById(R.id.title_left_text);
		rightImage = (ImageView) findViewById(R.id.title_right_img);
		leftImage = (ImageView) findViewById(R.id.title_left_img);
		rightIcon = (TextView) findViewById(R.id.title_right_icon);
		leftIcon = (TextView) findViewById(R.id.title_left_icon);
		// The back button is the default left view, so a left listener can be set even when no
		// left attribute is given.
		buttonTypes[0] = LEFT_BUTTON_BACK;
		// Attributes are parsed only after every view is looked up, because each case calls a
		// setter that uses those views.
		parseAttributes(context, attrs);
	}

	private void parseAttributes(Context context, AttributeSet attrs) {

		float density = AppUtils.getDensity(getContext());

		// The case numbers below are positions in StyleableRes.CommonTitle, so they must follow
		// that array's order; only attributes present in XML are visited.
		TypedArray typedArr = context.obtainStyledAttributes(attrs, StyleableRes.CommonTitle);
		int count = typedArr.getIndexCount();
		int val = -1;
		for (int i = 0; i < count; i++) {

			int attr = typedArr.getIndex(i);
			switch (attr) {

			case 0:
				// A resource reference takes priority; the literal string is used only when
				// getResourceId falls back to -1.
				val = typedArr.getResourceId(attr, -1);
				String text = typedArr.getString(attr);
				if (val > 0)
					setTitleText(val);
				else if (!StringUtils.isEmpty(text))
					setTitleText(text);
				break;

			case 1:
				val = typedArr.getResourceId(attr, -1);
				if (val > 0)
					setTitleImage(val);
				break;

			case 2:
				val = typedArr.getResourceId(attr, -1);
				if (val > 0)
					setTitleTextColor(val);
				break;

			case 3:
				// The pixel dimension is turned back into a plain number that the setter applies
				// as SP, e.g. 18dp at density 2 is 36px, 36 / 2 gives 18, applied as 18sp.
				float dimen = typedArr.getDimension(attr, -1) / density;
				if (dimen > 0)
					setTitleTextSize(dimen);
				break;

			case 4:
				val = typedArr.getResourceId(attr, -1);
				// A reference yields a resource id of zero or more and sets a background resource;
				// a literal colour has no id, gives -1 and goes to getColor instead.
				if (val >= 0) {
					setTitleBackgroundResource(val);
				} else {
					int color = typedArr.getColor(attr, -1);
					setTitleBackgroundColor(color);
				}

				break;
			case 5:
				// The attribute is true when absent; false hides every left view.
				boolean visible = typedArr.getBoolean(attr, true);
				setTitleBackVisibility(visible);
				break;

			case 6:
				val = typedArr.getResourceId(attr, -1);
				text = typedArr.getString(attr);
				if (val > 0)
					setTitleLeftText(val);
				else if (!StringUtils.isEmpty(text))
					setTitleLeftText(text);
				break;

			case 7:
				dimen = typedArr.getDimension(attr, -1) / density;
				if (dimen > 0)
					setTitleLeftTextSize(dimen);
				break;
			case 8:
				val = typedArr.getResourceId(attr, -1);
				if (val > 0)
					setTitleLeftTextColor(val);
				break;
			case 9:
				val = typedArr.getResourceId(attr, -1);
				if (val >= 0) {
					setTitleLeftTextBackgroundResource(val);
				} else {
					int color = typedArr.getColor(attr, -1);
					setTitleLeftTextBackgroundColor(color);
				}
				break;

			case 10:
				val = typedArr.getResourceId(attr, -1);
				text = typedArr.getString(attr);
				if (val > 0)
					setTitleLeftIcon(val);
				else if (!StringUtils.isEmpty(text))
					setTitleLeftIcon(text);
				break;

			case 11:
				dimen = typedArr.getDimension(attr, -1) / density;
				if (dimen > 0)
					setTitleLeftIconSize(dimen);
				break;
			case 12:
				val = typedArr.getResourceId(attr, -1);
				if (val > 0)
					setTitleLeftIconColor(val);
				break;
			case 13:
				val = typedArr.getResourceId(attr, -1);
				if (val >= 0) {
					setTitleLeftIconBackgroundResource(val);
				} else {
					int color = typedArr.getColor(attr, -1);
					setTitleLeftIconBackgroundColor(color);
				}
				break;

			case 18:
				val = typedArr.getResourceId(attr, -1);
				text = typedArr.getString(attr);
				if (val > 0)
					setTitleRightIcon(val);
				else if (!StringUtils.isEmpty(text))
					setTitleRightIcon(text);
				break;

			case 19:
				dimen = typedArr.getDimension(attr, -1) / density;
				if (dimen > 0)
					setTitleRightIconSize(dimen);
				break;
			case 20:
				val = typedArr.getResourceId(attr, -1);
				if (val > 0)
					setTitleRightIconColor(val);
				break;
			case 21:
				val = typedArr.getResourceId(attr, -1);
				if (val >= 0) {
					setTitleRightIconBackgroundResource(val);
				} else {
					int color = typedArr.getColor(attr, -1);
					setTitleRightIconBackgroundColor(color);
				}
				break;

			case 14:
				val = typedArr.getResourceId(attr, -1);
				text = typedArr.getString(attr);
				if (val > 0)
					setTitleRightText(val);
				else if (!StringUtils.isEmpty(text))
					setTitleRightText(text);
				break;

			case 15:
				dimen = typedArr.getDimension(attr, -1) / density;
				if (dimen > 0)
					setTitleRightTextSize(dimen);
				break;

			case 16:
				val = typedArr.getResourceId(attr, -1);
				if (val > 0)
					setTitleRightTextColor(val);
				break;
			case 17:
				val = typedArr.getResourceId(attr, -1);
				if (val >= 0) {
					setTitleRightTextBackgroundResource(val);
				} else {
					int color = typedArr.getColor(attr, -1);
					setTitleRightTextBackgroundColor(color);
				}
				break;

			case 22:
				val = typedArr.getResourceId(attr, -1);
				if (val > 0)
					setTitleLeftImage(val);
				break;

			case 23:
				val = typedArr.getResourceId(attr, -1);
				if (val > 0)
					setTitleRightImage(val);
				break;

			default:
				break;
			}
		}
		// Recycled once after the loop, since the typed array is no longer read.
		typedArr.recycle();
	}

	/**
	 * The target view comes from buttonTypes[0] at call time, so call this after the setter that
	 * picks the left view; changing the view later does not move the listener. The text view
	 * stores into leftTextListener and the image, back and icon views all store into
	 * leftIconListener.
	 */
	public void setLeftBtListener(ClickListener listener) {
		if (buttonTypes[0] == LEFT_BUTTON_TEXT) {
			leftTextListener = listener;
			leftText.setOnClickListener(clickListener);
		} else if (buttonTypes[0] == LEFT_BUTTON_IMAGE) {
			leftIconListener = listener;
			leftImage.setOnClickListener(clickListener);
		} else if (buttonTypes[0] == LEFT_BUTTON_BACK) {
			leftIconListener = listener;
			backButton.setOnClickListener(clickListener);
		} else if (buttonTypes[0] == LEFT_ICON_TEXT) {
			leftIconListener = listener;
			leftIcon.setOnClickListener(clickListener);
		}
	}

	/**
	 * Mirrors the left case using buttonTypes[1]; with the initial 0 nothing is attached.
	 */
	public void setRightBtListener(ClickListener listener) {
		if (buttonTypes[1] == RIGHT_BUTTON_TEXT) {
			rightTextListener = listener;
			rightText.setOnClickListener(clickListener);
		} else if (buttonTypes[1] == RIGHT_BUTTON_IMAGE) {
			rightIconListener = listener;
			rightImage.setOnClickListener(clickListener);
		} else if (buttonTypes[1] == RIGHT_ICON_TEXT) {
			rightIconListener = listener;
			rightIcon.setOnClickListener(clickListener);
		}
	}

	public void setTitleBackVisibility(boolean visible) {
		// The other three left views are hidden either way, so false leaves the left side empty
		// while buttonTypes[0] keeps its previous code.
		int val = visible == true ? View.VISIBLE : View.GONE;
		backButton.setVisibility(val);
		leftText.setVisibility(View.GONE);
		leftImage.setVisibility(View.GONE);
		leftIcon.setVisibility(View.GONE);
		if (visible == true)
			buttonTypes[0] = LEFT_BUTTON_BACK;
	}

	public void setTitleBackgroundColor(int color) {
		contentView.setBackgroundColor(color);
	}

	public void setTitleBackgroundResource(int resource) {
		if (resource >= 0)
			contentView.setBackgroundResource(resource);
	}

	/**
	 * The title image and title text exclude each other; whichever setter runs last is shown.
	 */
	public void setTitleImage(int titleImageRes) {
		if (titleImageRes < 0)
			return;
		titleImage.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
		titleImage.setImageResource(titleImageRes);
	}

	/**
	 * Like every left setter, this shows one view, hides the other three including the back button
	 * and records the type setLeftBtListener relies on.
	 */
	public void setTitleLeftIcon(int res) {
		if (res < 0)
			return;
		leftIcon.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.GONE);
		leftImage.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		leftIcon.setText(res);
		buttonTypes[0] = LEFT_ICON_TEXT;
	}

	public void setTitleLeftIcon(String res) {
		if (StringUtils.isEmpty(res))
			return;
		leftIcon.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.GONE);
		leftImage.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		leftIcon.setText(res);
		buttonTypes[0] = LEFT_ICON_TEXT;
	}

	public void setTitleLeftIconBackgroundColor(int color) {
		leftIcon.setBackgroundColor(color);
		// The background setters also centre the text inside the view.
		leftIcon.setGravity(Gravity.CENTER);
	}

	public void setTitleLeftIconBackgroundResource(int resource) {
		if (resource >= 0) {
			leftIcon.setBackgroundResource(resource);
			leftIcon.setGravity(Gravity.CENTER);
		}
	}

	public void setTitleLeftIconColor(int color) {
		// The argument is a colour resource id, not an ARGB value; it is resolved through the
		// resources, and negative values are ignored.
		if (color >= 0)
			leftIcon.setTextColor(getResources().getColor(color));
	}

	public void setTitleLeftIconSize(float size) {
		if (size < 0)
			return;
		// The size is applied in SP, matching the density-divided value from parseAttributes.
		leftIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTitleLeftImage(int res) {
		if (res < 0)
			return;
		leftImage.setVisibility(View.VISIBLE);
		leftIcon.setVisibility(View.GONE);
		leftText.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		leftImage.setImageResource(res);
		buttonTypes[0] = LEFT_BUTTON_IMAGE;
	}

	public void setTitleLeftText(int res) {
		if (res < 0)
			return;
		leftText.setVisibility(View.VISIBLE);
		leftIcon.setVisibility(View.GONE);
		leftImage.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		leftText.setText(res);
		buttonTypes[0] = LEFT_BUTTON_TEXT;
	}

	public void setTitleLeftText(String res) {
		if (StringUtils.isEmpty(res))
			return;
		leftText.setVisibility(View.VISIBLE);
		leftIcon.setVisibility(View.GONE);
		leftImage.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
		leftText.setText(res);
		buttonTypes[0] = LEFT_BUTTON_TEXT;
	}

	public void setTitleLeftTextBackgroundColor(int color) {
		leftText.setBackgroundColor(color);
		leftText.setGravity(Gravity.CENTER);
	}

	public void setTitleLeftTextBackgroundResource(int resource) {
		if (resource >= 0) {
			leftText.setBackgroundResource(resource);
			leftText.setGravity(Gravity.CENTER);
		}
	}

	public void setTitleLeftTextColor(int color) {
		if (color >= 0)
			leftText.setTextColor(getResources().getColor(color));
	}

	public void setTitleLeftTextSize(float size) {
		if (size < 0)
			return;
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * The right slot has three views and no back button, so only those three are swapped.
	 */
	public void setTitleRightIcon(int res) {
		if (res < 0)
			return;
		rightIcon.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		rightImage.setVisibility(View.GONE);
		rightIcon.setText(res);
		buttonTypes[1] = RIGHT_ICON_TEXT;
	}

	public void setTitleRightIcon(String res) {
		if (StringUtils.isEmpty(res))
			return;
		rightIcon.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		rightImage.setVisibility(View.GONE);
		rightIcon.setText(res);
		buttonTypes[1] = RIGHT_ICON_TEXT;
	}

	public void setTitleRightIconBackgroundColor(int color) {
		rightIcon.setBackgroundColor(color);
		rightIcon.setGravity(Gravity.CENTER);
	}

	public void setTitleRightIconBackgroundResource(int resource) {
		if (resource >= 0) {
			rightIcon.setBackgroundResource(resource);
			rightIcon.setGravity(Gravity.CENTER);
		}
	}

	public void setTitleRightIconColor(int color) {
		if (color >= 0)
			rightIcon.setTextColor(getResources().getColor(color));
	}

	public void setTitleRightIconSize(float size) {
		if (size < 0)
			return;
		rightIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * Only enables or disables the right icon view; its listener and visibility stay as they are.
	 */
	public void setTitleRightIconState(boolean state) {
		rightIcon.setEnabled(state);
	}

	public void setTitleRightImage(int res) {
		if (res < 0)
			return;
		rightImage.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		rightIcon.setVisibility(View.GONE);
		rightImage.setImageResource(res);
		buttonTypes[1] = RIGHT_BUTTON_IMAGE;
	}

	public void setTitleRightText(int res) {
		if (res < 0)
			return;
		rightText.setVisibility(View.VISIBLE);
		rightIcon.setVisibility(View.GONE);
		rightImage.setVisibility(View.GONE);
		rightText.setText(res);
		buttonTypes[1] = RIGHT_BUTTON_TEXT;
	}

	public void setTitleRightText(String res) {
		if (StringUtils.isEmpty(res))
			return;
		rightText.setVisibility(View.VISIBLE);
		rightImage.setVisibility(View.GONE);
		rightIcon.setVisibility(View.GONE);
		rightText.setText(res);
		buttonTypes[1] = RIGHT_BUTTON_TEXT;
	}

	public void setTitleRightTextBackgroundColor(int color) {
		rightText.setBackgroundColor(color);
		rightText.setGravity(Gravity.CENTER);
	}

	public void setTitleRightTextBackgroundResource(int resource) {
		if (resource >= 0) {
			rightText.setBackgroundResource(resource);
			rightText.setGravity(Gravity.CENTER);
		}
	}

	public void setTitleRightTextColor(int color) {
		if (color >= 0)
			rightText.setTextColor(getResources().getColor(color));
	}

	public void setTitleRightTextSize(float size) {
		if (size < 0)
			return;
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setTitleText(int res) {
		if (res < 0)
			return;
		titleText.setText(res);
		titleText.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.GONE);
	}

	public void setTitleText(String text) {
		if (StringUtils.isEmpty(text))
			return;
		titleText.setText(text);
		titleText.setVisibility(View.VISIBLE);
		titleImage.setVisibility(View.GONE);
	}

	public void setTitleTextColor(int color) {
		if (color >= 0)
			titleText.setTextColor(getResources().getColor(color));
	}

	public void setTitleTextSize(float size) {
		if (size < 0)
			return;
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * One debounced listener instance is shared by every button view. It is created during field
	 * initialisation, which runs before the constructor body, so it exists when attributes are
	 * parsed.
	 */
	DebouncedClickListener clickListener = new CommonTitleClickListener(this);

	/**
	 * Callbacks supplied by callers; leftIconListener serves the left image, back and icon views
	 * alike.
	 */
	ClickListener leftTextListener;

	ClickListener leftIconListener;

	ClickListener rightTextListener;

	ClickListener rightIconListener;

}
