package com.mironex.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mironex.R;

/**
 * A ListView that asks its OnLoadMoreListener for the next page once the last row comes into
 * view. Its footer (load_more_footer) shows a progress bar while a page loads and the end message
 * given to onNoResultFound.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Called when the list has been scrolled to its end and no load is pending.
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public View mFooterView;

	private TextView mFooterText;
	private ProgressBar mFooterProgress;
	private OnLoadMoreListener mOnLoadMoreListener;
	private OnScrollListener mOnScrollListener;
	/**
	 * True from a trigger until onLoadMoreComplete, and after onNoResultFound, so one end of the
	 * list asks for one page only.
	 */
	private boolean mIsLoading;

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
		// A list row keeps its height even when GONE, so the footer sits in a frame that shrinks
		// to nothing while the footer is hidden.
		FrameLayout footerFrame = new FrameLayout(context);
		mFooterView = LayoutInflater.from(context).inflate(R.layout.load_more_footer, footerFrame, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.load_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressBar);
		mFooterView.setVisibility(View.GONE);
		footerFrame.addView(mFooterView);
		addFooterView(footerFrame, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mOnLoadMoreListener = listener;
	}

	/**
	 * The list listens to its own scrolling, so another listener is called from it.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	/**
	 * Ends the pending load: the footer is hidden and the next scroll to the end may load again.
	 */
	public void onLoadMoreComplete() {
		mIsLoading = false;
		mFooterView.setVisibility(View.GONE);
	}

	/**
	 * Shows the message in the footer instead of the progress bar; no further page is asked for
	 * until onLoadMoreComplete.
	 */
	public void onNoResultFound(String message) {
		mIsLoading = true;
		showFooter(false, message);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Only rows of data count: an empty list (headers and footer only) asks for nothing.
		boolean hasRows = totalItemCount > getHeaderViewsCount() + getFooterViewsCount();
		if (mOnLoadMoreListener != null && !mIsLoading && hasRows
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mIsLoading = true;
			showFooter(true, "Loading");
			mOnLoadMoreListener.onLoadMore();
		}
	}

	private void showFooter(boolean progress, String text) {
		mFooterProgress.setVisibility(progress ? View.VISIBLE : View.GONE);
		mFooterText.setText(text);
		mFooterView.setVisibility(View.VISIBLE);
	}
}
