/*
 * Plain WebView subclass that only passes on the two usual constructors, for building in code and
 * from layout XML.
 */
package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that ExtendedWebView builds on.
 */
public class NestedScrollWebView extends WebView {
    public NestedScrollWebView(Context context) {
        super(context);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
