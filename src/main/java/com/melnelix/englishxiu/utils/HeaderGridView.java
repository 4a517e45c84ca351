/*
 * Puts full-width header rows in front of a GridView's items by wrapping whatever adapter is set.
 * addHeaderView wraps each header in a layout that measures to the grid's inner width, and
 * rebuilds the wrapper if an adapter is already set. setAdapter keeps the caller's adapter and
 * gives the grid a HeaderAdapter around it. That wrapper shifts every position by headers times
 * columns, answers header slots itself, and forwards the rest to the inner adapter. It also relays
 * the inner adapter's change notices so the grid refreshes.
 */
package com.melnelix.englishxiu.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows: each header takes getNumColumns() positions in front of
 * the adapter's items (the first shows the header, the rest are blanks of the same height).
 */
public class HeaderGridView extends GridView {
    /**
     * The wrapped header rows in the order they were added; a header slot's index into this list
     * is its position divided by the column count.
     */
    private final List<View> headers = new ArrayList<View>();
    /**
     * Kept so addHeaderView can wrap the same adapter again; null until setAdapter is called with
     * one.
     */
    private ListAdapter inner;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FullWidthLayout row = new FullWidthLayout(getContext());
        row.addView(v);
        headers.add(row);
        // Without an adapter nothing is rebuilt now: the header is counted when setAdapter is next
        // called.
        if (inner != null) {
            setAdapter(inner);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        inner = adapter;
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
    }

    private int cols() {
        // Clamped to at least 1, so the division and modulo on positions never see zero or a
        // negative column count.
        return Math.max(1, getNumColumns());
    }

    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width without its horizontal padding. Before the grid has been measured
            // this is not positive, and the cell's own spec is kept instead of an exact width.
            int w = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(w > 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends android.widget.BaseAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Forwards the inner adapter's notices so the grid re-reads counts when the wrapped
            // data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCount() {
            // For example, 2 headers in a 3-column grid take positions 0 to 5, and inner item 0
            // sits at position 6.
            return headers.size() * cols();
        }

        @Override
        public int getCount() {
            return headerCount() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCount() ? null : adapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
        }

        @Override
        public boolean isEnabled(int position) {
            // Header slots are never enabled, which is why areAllItemsEnabled answers false.
            return position >= headerCount() && adapter.isEnabled(position - headerCount());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Two extra types past the inner adapter's range; blanks use the last one, inner count
            // + 1, so they are never recycled as inner views.
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCount()) {
                // With 3 columns, position 3 (3 % 3 == 0) is header 1 itself and gets
                // IGNORE_ITEM_VIEW_TYPE so the grid does not recycle it. Positions 4 and 5 are
                // that row's blanks and share one reusable type.
                return position % cols() == 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getViewTypeCount() + 1;
            }
            return adapter.getItemViewType(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCount()) {
                final View header = headers.get(position / cols());
                if (position % cols() == 0) {
                    return header;
                }
                // A blank takes the full cell width and the measured height of the header it
                // stands beside, read from its tag, so the other cells of the header row line up
                // with it.
                View blank = convertView != null ? convertView : new View(parent.getContext()) {
                    @Override
                    protected void onMeasure(int w, int h) {
                        View head = (View) getTag();
                        setMeasuredDimension(MeasureSpec.getSize(w), head == null ? 0 : head.getMeasuredHeight());
                    }
                };
                // Set on every call, because a recycled blank may have stood beside a different
                // header before.
                blank.setTag(header);
                // INVISIBLE rather than GONE, so the blank still takes its space in the row.
                blank.setVisibility(INVISIBLE);
                return blank;
            }
            return adapter.getView(position - headerCount(), convertView, parent);
        }
    }
}
