/*
 * Builds an input row whose children are created in init, not in the constructor, so every method
 * except setAllowRightShowAllay and setBackgroundByEfun needs init to have run. showRight
 * recomputes the right button's visibility from rightAlways and the text length, after each text
 * change and at the end of init. A later setAllowRightShowAllay therefore only shows at the next
 * text change. Tapping the button clears the text, and that change hides the button again unless
 * it is set to always show.
 */
package com.talnora.krui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * An input row: an optional icon, the text field and a button on the right that clears the text
 * (or does what setRightClick gives it). The button shows while there is text, or always.
 */
public class EfunEditText extends LinearLayout {

	/**
	 * Row width in pixels; init derives the height from it.
	 */
	private final int width;
	private int height;
	private EditText editText;
	private ImageView right;
	private boolean rightAlways;

	public EfunEditText(Context context, int width) {
		super(context);
		this.width = width;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * ratio: height / width; iconName may be null for no icon. The returned params are the ones
	 * the row uses.
	 */
	public LinearLayout.LayoutParams init(float ratio, String iconName, String rightUpName, String rightDownName) {
		// e.g. width 600 and ratio 0.15 give height 90, a 45 px icon and button, and 22 px margins
		// after integer division.
		height = (int) (width * ratio);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
		int iconSize = height / 2;
		int margin = height / 4;
		if (iconName != null) {
			ImageView icon = new ImageView(getContext());
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			iconParams.leftMargin = margin;
			// A missing drawable gives id 0, getBitmapDrawable then returns null, and the icon is
			// left without a background.
			icon.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
					EfunResourceUtil.findDrawableIdByName(getContext(), iconName)));
			addView(icon, iconParams);
		}
		editText = new EditText(getContext());
		editText.setSingleLine(true);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setTextColor(Color.DKGRAY);
		// Width 0 with weight 1 makes the field take whatever width the icon, the button and the
		// margins leave.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		textParams.leftMargin = margin;
		addView(editText, textParams);
		right = new ImageView(getContext());
		// setClickState takes the pressed name first, so rightDownName is the pressed look and
		// rightUpName the normal one.
		right.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), rightDownName, rightUpName));
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		rightParams.rightMargin = margin;
		addView(right, rightParams);
		right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which hides the button unless
				// rightAlways is set.
				editText.setText("");
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showRight();
			}
		});
		showRight();
		return params;
	}

	private void showRight() {
		right.setVisibility(rightAlways || editText.length() > 0 ? VISIBLE : INVISIBLE);
	}

	public void setBackgroundByEfun(String name) {
		setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), name)));
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void isPassword() {
		// Replaces the whole input type, so the text is masked and other flags set on the field
		// are dropped.
		editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/**
	 * dismiss: the keyboard's done key closes the keyboard; for the last field of a form.
	 */
	public void setDismissSoftInfo(boolean dismiss) {
		if (!dismiss) {
			return;
		}
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
				// Acts only on the done action and only when the row's context is an Activity;
				// otherwise it returns false and the editor's default handling applies.
				if (actionId == EditorInfo.IME_ACTION_DONE && getContext() instanceof Activity) {
					EfunViewConstant.dismissSoftInput((Activity) getContext(), editText);
					return true;
				}
				return false;
			}
		});
	}

	public String getTextView() {
		return editText.getText().toString();
	}

	public void setTextView(String text) {
		editText.setText(text);
	}

	public int getHeightByEfun() {
		return height;
	}

	public void setAllowRightShowAllay(boolean always) {
		rightAlways = always;
	}

	public void setRightClick(OnClickListener listener) {
		// Replaces the clearing listener set in init, so after this call the button no longer
		// clears the text.
		right.setOnClickListener(listener);
	}

	/**
	 * The field only shows its text: it takes no focus and no typing.
	 */
	public void setDisFource() {
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setCursorVisible(false);
	}
}
