// Stand-in for the data binding library's ViewDataBinding, under the short names this app's build
// called it: a root view and the layout variables that a generated subclass sets.
package android.databinding;

import android.view.View;

public abstract class k {
    /** The root view of the bound layout. */
    public final View b;

    protected k(View root) {
        b = root;
    }

    /** Sets a layout variable; returns false when the layout has no variable of that id. */
    public abstract boolean a(int variableId, Object value);
}
