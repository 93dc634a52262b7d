/*
 * Adds to the nested-scrolling web view a check of whether its content can still move horizontally
 * in the direction given by the sign of a scroll amount.
 */
package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.util.AttributeSet;

public class ExtendedWebView extends NestedScrollWebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean hasScrollInDirection(int scrollAmount) {
        boolean returnValue = false;

        int offset = computeHorizontalScrollOffset();
        // The distance the content can shift: a range of 1200 with an extent of 1000 gives 200.
        int maxOffset = computeHorizontalScrollRange() - computeHorizontalScrollExtent();

        if (maxOffset == 0) {
            // nothing to scroll
        } else if (scrollAmount < 0) {
            if (offset > 0) {
                // can scroll left
                returnValue = true;
            }
        } else {
            // The minus one treats one pixel short of the end as the edge, so offset 199 of 200
            // returns false.
            if (offset < maxOffset - 1) {
                // can scroll right
                returnValue = true;
            }
        }

        return returnValue;
    }
}
