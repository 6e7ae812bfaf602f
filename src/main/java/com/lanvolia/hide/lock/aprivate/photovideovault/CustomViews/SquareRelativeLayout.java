package com.lanvolia.hide.lock.aprivate.photovideovault.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

	public SquareRelativeLayout(Context context) {
		super(context);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Uses the width spec for both dimensions so the layout stays square
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec as the height spec makes the measured height follow the width, so
		// a parent giving 300px of width yields a 300x300 layout.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
