/*
 * A minimal AdapterView that builds a view for every adapter item at once, without recycling, and
 * places them side by side starting from a scroll offset. The gesture callbacks and onLayout share
 * state: onScroll changes offsetX, and onLayout places children from it and records contentWidth,
 * which bounds the next scroll. A data change only sets dataChanged and requests layout; the
 * children are rebuilt on the next onLayout. Every touch goes to the gesture detector, never to
 * the children.
 */
package solnenor.funnyvideostatus.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views out in one row, left to right. A sideways drag scrolls the row, a tap
 * on a child is reported through performItemClick, and a change of the adapter's data lays the
 * row out anew.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * How far the row is scrolled from its start, in pixels. onScroll keeps it between 0 and
     * contentWidth minus the view's width.
     */
    private int offsetX;
    /**
     * Total width of all children at the last layout. It is 0 before the first layout, so any
     * scroll before then clamps to 0.
     */
    private int contentWidth;
    /**
     * Starts true so that the first layout builds the children.
     */
    private boolean dataChanged = true;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required. Otherwise GestureDetector ignores the rest
                // of the gesture, and no scroll or tap is reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left adds to the
                // offset and moves the content left. Example: contentWidth 900, width 300, offset
                // 550, distanceX 80 gives min(630, 600) = 600. When the content is narrower than
                // the view, the upper bound is negative and max holds the offset at 0.
                offsetX = Math.max(0, Math.min(offsetX + (int) distanceX, contentWidth - getWidth()));
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are added in adapter order, so child index i is also the adapter
                // position given to performItemClick.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered first, so its changes no longer trigger layouts
            // here.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts scrolled back to its first item, and onChanged marks the children
        // for rebuilding.
        offsetX = 0;
        dataObserver.onChanged();
    }

    @Override
    public View getSelectedView() {
        // No selection is kept; these two overrides exist only because AdapterView requires them.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dataChanged) {
            // Every view is rebuilt from scratch with a null convertView, so nothing is reused and
            // each item costs a new view.
            removeAllViewsInLayout();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // addViewInLayout adds the child without requesting another layout while already
                // inside onLayout. A view with no params gets the default ones.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
            dataChanged = false;
        }
        int childLeft = -offsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Width is unbounded, so each child takes its own natural width; height is capped at
            // this view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
        // Adding offsetX cancels the starting -offsetX. Example: children 100, 200 and 300 wide
        // with offset 50 end at 550, so contentWidth is 600.
        contentWidth = childLeft + offsetX;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The whole event stream goes to the detector and children never see touches, so item
        // clicks come only from onSingleTapUp.
        return gestureDetector.onTouchEvent(event);
    }
}
