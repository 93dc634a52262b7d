/*
 * Fixed card layout: every instance reports span count 24 and the card_wide_01 layout, both set
 * once in the constructor.
 */
package com.mivorio.dev102374.app307409;

public class DefaultCardLayout implements CardLayout {

    protected final int spanCount;
    protected final int layoutId;

    public DefaultCardLayout() {
        this.spanCount = 24;
        this.layoutId = R.layout.card_wide_01;
    }

    @Override
    public final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final int getSpanCount() {
        return spanCount;
    }
}
