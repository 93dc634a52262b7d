package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager of web pages. A sideways drag scrolls an ExtendedWebView first, and turns the page only
 * once the web view has reached its edge.
 */
public class WebViewPager extends ViewPager {
    public WebViewPager(Context context) {
        super(context);
    }

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A drag of dx moves the content by -dx, so the web view keeps it while it can scroll that way.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ExtendedWebView) {
            return ((ExtendedWebView) v).hasScrollInDirection(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
