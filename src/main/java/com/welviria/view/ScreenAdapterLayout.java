/*
 * A ConstraintLayout that scales its children's fixed sizes and margins by the
 * ScreenAdaptationUtils horizontal and vertical factors before its first measure. Width and
 * margins left/right use the horizontal scale, and height and top/bottom use the vertical one. The
 * new values are written back into each child's LayoutParams, and normal measuring then proceeds
 * with them.
 */
package com.welviria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welviria.utils.ScreenAdaptationUtils;

public class ScreenAdapterLayout extends ConstraintLayout {
    /**
     * Set after the first scaling pass, because the LayoutParams are changed in place and scaling
     * them again would compound the factors.
     */
    private boolean flag;

    public ScreenAdapterLayout(Context context) {
        super(context);
    }

    public ScreenAdapterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenAdapterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scale children's sizes and margins only once
        if (!flag) {
            float horizontalScale = ScreenAdaptationUtils.getInstance(getContext()).getHorizontalScale();
            float verticalScale = ScreenAdaptationUtils.getInstance(getContext()).getVerticalScale();
            // Only the children present at the first measure get scaled; children added later keep
            // their sizes.
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = getChildAt(i);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) childAt.getLayoutParams();
                // match_parent, wrap_content and 0 are markers, not sizes, so only sizes are scaled
                if (layoutParams.width > 0) {
                    // For example, width 33 with scale 1.5 gives 49.5, which the int cast
                    // truncates to 49.
                    layoutParams.width = (int) (layoutParams.width * horizontalScale);
                }
                if (layoutParams.height > 0) {
                    layoutParams.height = (int) (layoutParams.height * verticalScale);
                }
                // Margins are scaled whatever their value; a margin of 0 stays 0.
                layoutParams.leftMargin = (int) (layoutParams.leftMargin * horizontalScale);
                layoutParams.rightMargin = (int) (layoutParams.rightMargin * horizontalScale);
                layoutParams.topMargin = (int) (layoutParams.topMargin * verticalScale);
                layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * verticalScale);
            }
            flag = true;
        }
        // Measuring runs on the already-scaled params, on the first pass and on every later one.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
