// Stand-in for com.ericharlow.DragNDrop.DropListener (no reachable registry serves it): told which
// row was dropped where.
package com.ericharlow.DragNDrop;

public interface DropListener {
	void onDrop(int from, int to);
}
