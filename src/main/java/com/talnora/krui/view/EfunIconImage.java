package com.talnora.krui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * The avatar: the picture inside a round frame of the border colour on the background colour.
 */
public class EfunIconImage extends ImageView {

	public EfunIconImage(Context context, int backgroundColor, int borderColor) {
		super(context);
		GradientDrawable frame = new GradientDrawable();
		frame.setShape(GradientDrawable.OVAL);
		frame.setColor(backgroundColor);
		// The padding of 3 matches the stroke of 3 px, so the picture sits inside the border.
		frame.setStroke(3, borderColor);
		setBackgroundDrawable(frame);
		setPadding(3, 3, 3, 3);
		setScaleType(ScaleType.CENTER_CROP);
	}
}
