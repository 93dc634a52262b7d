package com.mivorio.dev102374.app307409;

import android.view.View;

/**
 * Builds item views from a binding; the second overload also receives the view type.
 */
public interface ViewFactory {

    /**
     * Creates the view for the binding.
     *
     * @return the view
     */
    View createView(android.databinding.k binding);

    /**
     * Creates the view for the binding and view type.
     *
     * @return the view
     */
    View createView(android.databinding.k binding, int viewType);
}
