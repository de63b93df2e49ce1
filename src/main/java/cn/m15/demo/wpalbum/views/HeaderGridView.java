package cn.m15.demo.wpalbum.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header views above the items. Each header spans the full width and takes a whole
 * row of adapter positions: the header itself, then invisible cells of its height. In a two-column
 * grid with one header the first item is therefore at position 2.
 */
public class HeaderGridView extends GridView {
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private HeaderViewGridAdapter mHeaderAdapter;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // The header is wrapped so it measures at full width; mHeaderViews holds the wrappers, not
        // the views passed in.
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        mHeaderViews.add(container);
        // A header added after setAdapter pushes every item down by a whole row of positions.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Headers added before this are kept, since mHeaderViews belongs to the grid; getAdapter
        // now returns the wrapper, whose positions include the header cells.
        mHeaderAdapter = adapter == null ? null : new HeaderViewGridAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    /**
     * Measured at the grid's inner width, wider than its cell; the grid lays a child out at its
     * measured width, so the header covers the rest of its row.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            HeaderGridView grid = HeaderGridView.this;
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderViewGridAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Forwards the inner adapter's changes, so the grid refreshes when the items change.
            mAdapter.registerDataSetObserver(new DataSetObserver() {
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

        /** getNumColumns is -1 until the grid has been laid out. */
        private int getColumns() {
            return Math.max(1, getNumColumns());
        }

        private int getHeaderCells() {
            // E.g. one header in three columns takes positions 0 to 2.
            return mHeaderViews.size() * getColumns();
        }

        @Override
        public int getCount() {
            return getHeaderCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = getHeaderCells();
            return position < headerCells ? null : mAdapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = getHeaderCells();
            return position < headerCells ? -1 : mAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because the blank cells beside each header are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = getHeaderCells();
            if (position < headerCells) {
                // The header itself can be tapped; the blank cells beside it can not.
                return position % getColumns() == 0;
            }
            return mAdapter.isEnabled(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // Header cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which the grid does not recycle,
            // so they need no type of their own.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = getHeaderCells();
            return position < headerCells ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : mAdapter.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = getHeaderCells();
            if (position >= headerCells) {
                return mAdapter.getView(position - headerCells, convertView, parent);
            }
            // In three columns, positions 3 to 5 belong to the second header.
            View header = mHeaderViews.get(position / getColumns());
            if (position % getColumns() == 0) {
                // The same header view is returned every time and convertView is ignored, since a
                // header cell is never recycled.
                return header;
            }
            // Laid out after the header in the same row, so the header has been measured already.
            View blank = new View(parent.getContext());
            // Invisible rather than gone, so it still takes up space and the row keeps the
            // header's height.
            blank.setVisibility(View.INVISIBLE);
            blank.setMinimumHeight(header.getMeasuredHeight());
            return blank;
        }
    }
}
