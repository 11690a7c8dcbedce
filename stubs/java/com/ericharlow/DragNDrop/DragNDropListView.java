// Stand-in for com.ericharlow.DragNDrop.DragNDropListView (no reachable registry serves it): once a
// DropListener is set, a row is dragged by its start (the first fifth of the list's width; the rest
// of the row clicks and scrolls as usual). Going down there starts the drag (onStartDrag), moving
// reports onDrag, letting go over the list drops the row on the row under the finger (onDrop(from,
// to); above or below the rows means the first or last one shown) and letting go beside the list
// removes it (onRemove(from)).
package com.ericharlow.DragNDrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragNDropListView extends ListView {
	private DropListener dropListener;
	private DragListener dragListener;
	private RemoveListener removeListener;
	private int from;
	private View dragView;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && dropListener != null && ev.getX() < getWidth() / 5f) {
			from = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (from != INVALID_POSITION) {
				dragView = getChildAt(from - getFirstVisiblePosition());
				if (dragListener != null) {
					dragListener.onStartDrag(dragView);
				}
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && dragListener != null) {
			dragListener.onDrag(x, y, this);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (dragListener != null) {
				dragListener.onStopDrag(dragView);
			}
			dragView = null;
			if (action == MotionEvent.ACTION_UP) {
				drop(x, y);
			}
		}
		return true;
	}

	private void drop(int x, int y) {
		if (x < 0 || x >= getWidth()) {
			if (removeListener != null) {
				removeListener.onRemove(from);
			}
			return;
		}
		int to = getLastVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (y < getChildAt(i).getBottom()) {
				to = getFirstVisiblePosition() + i;
				break;
			}
		}
		if (to != from) {
			dropListener.onDrop(from, to);
		}
	}
}
