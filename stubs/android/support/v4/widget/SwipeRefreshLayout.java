// Stand-in for the support library's SwipeRefreshLayout: a frame around one list that shows a
// spinner while refreshing and starts a refresh when the list is pulled down from its top.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private OnRefreshListener listener;
    private View list;
    private float downY;
    private boolean pulled;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
    }

    /**
     * Adds the spinner after the inflated list, so it draws over it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        list = getChildAt(0);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackPull(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Takes the down event too, so a pull over an empty list still reaches this layout.
        return trackPull(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /**
     * Returns true once the gesture is a pull down from the top of the list; that gesture then
     * belongs to this layout.
     */
    private boolean trackPull(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean listAtTop = list == null || !list.canScrollVertically(-1);
                if (!pulled && spinner.getVisibility() != View.VISIBLE && listAtTop
                        && event.getY() - downY > touchSlop) {
                    pulled = true;
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                break;
        }
        return pulled;
    }
}
