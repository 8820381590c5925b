/*
 * Extends ListView with a pull-down header that asks the listener to refresh and a tappable footer
 * that asks it to load more. Each shows a busy text until the owner calls stopRefresh or
 * stopLoadMore.
 */
package essk.red.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import essk.red.R;

/**
 * 功 能: 下拉刷新、点击底部加载更多的 listview
 * 
 */
public class XListView extends ListView implements View.OnClickListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 下拉多远松开才刷新 */
	private static final float PULL = 100;

	private IXListViewListener listener;
	private TextView header;
	private TextView footer;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View headerView = inflater.inflate(R.layout.xlistview_header, null);
		header = (TextView) headerView.findViewById(R.id.xlistview_header_content);
		addHeaderView(headerView, null, false);
		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footer = (TextView) footerView.findViewById(R.id.xlistview_footer_content);
		footer.setOnClickListener(this);
		addFooterView(footerView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 显示或隐藏底部的 "查看更多" */
	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN this uses the previous gesture's downY, but the value is not read there;
		// MOVE and UP measure from the new press.
		float pulled = ev.getRawY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header appears only on a downward drag while the first row, the header itself,
			// is on screen.
			if (getFirstVisiblePosition() == 0 && pulled > 0)
				header.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			if (header.getVisibility() == View.VISIBLE) {
				// Example: released 120 px below the press with a listener set, the header reads
				// 正在刷新... and stays until stopRefresh is called; released at 60 px, it hides
				// again.
				if (pulled >= PULL && listener != null) {
					header.setText("正在刷新...");
					listener.onRefresh();
				} else {
					stopRefresh();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void onClick(View v) {
		if (listener != null) {
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	public void stopRefresh() {
		header.setVisibility(View.GONE);
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		footer.setText("查看更多");
	}
}
