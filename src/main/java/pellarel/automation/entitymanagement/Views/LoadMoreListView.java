package pellarel.automation.entitymanagement.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A ListView that asks for more rows when its last row comes into view. The OnLoadMoreListener is
 * called (posted to the view's message queue) once each time the last row scrolls into view, or is still in view after the list has
 * grown, and never while a load is running; onLoadMoreComplete ends the load and hides the
 * progress footer. A scroll listener set by the caller is chained after the view's own one, so
 * load-more keeps working when a screen sets its own.
 */
public class LoadMoreListView extends ListView {

    private OnLoadMoreListener onLoadMoreListener;
    private OnScrollListener onScrollListener;

    private ProgressBar footerProgressBar;

    private boolean isLoadingMore = false;
    // Whether the last row was in view at the previous scroll report, and the row count when
    // onLoadMore was last called (-1 before any call for the current adapter).
    private boolean lastRowWasVisible = false;
    private int totalAtLastLoad = -1;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The footer is added before any adapter, as API 16 to 18 require. It holds a progress
        // bar that is shown only while loading; the empty container takes no height otherwise.
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footerProgressBar = new ProgressBar(context);
        footerProgressBar.setIndeterminate(true);
        footerProgressBar.setVisibility(GONE);
        footer.addView(footerProgressBar);
        // Not selectable, so a click on the footer never reaches the item click listener.
        addFooterView(footer, null, false);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null)
                    onScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null)
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /**
     * Counts only data rows: headers and the footer are left out of the last-row test.
     */
    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        int lastDataPosition = getHeaderViewsCount() + dataCount - 1;
        boolean lastRowVisible = dataCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount - 1 >= lastDataPosition;

        if (lastRowVisible && onLoadMoreListener != null && !isLoadingMore
                && (!lastRowWasVisible || totalItemCount != totalAtLastLoad)) {
            totalAtLastLoad = totalItemCount;
            isLoadingMore = true;
            footerProgressBar.setVisibility(VISIBLE);
            // Scroll reports also come from inside layout, so the listener runs on the next pass
            // of the message loop, where it may change the adapter or show a dialog.
            post(new Runnable() {
                @Override
                public void run() {
                    if (onLoadMoreListener != null)
                        onLoadMoreListener.onLoadMore();
                }
            });
        }
        lastRowWasVisible = lastRowVisible;
    }

    /**
     * A new adapter starts over: the next time its last row is in view counts as new.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        lastRowWasVisible = false;
        totalAtLastLoad = -1;
        super.setAdapter(adapter);
    }

    /**
     * Keeps the view's own scroll handling and passes every scroll report on to the given
     * listener as well.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Ends the running load, if any, and hides the footer. Safe to call when nothing is loading.
     */
    public void onLoadMoreComplete() {
        isLoadingMore = false;
        footerProgressBar.setVisibility(GONE);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
