// Stand-in for com.ericharlow.DragNDrop.RemoveListener (no reachable registry serves it): told which
// row was dragged off the list.
package com.ericharlow.DragNDrop;

public interface RemoveListener {
	void onRemove(int which);
}
