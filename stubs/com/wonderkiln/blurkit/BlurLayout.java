// Stand-in for BlurKit's BlurLayout (not served): blurring is rendering, not rebuilt; a plain FrameLayout.
package com.wonderkiln.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {
    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
