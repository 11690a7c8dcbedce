package com.teldavan.mobile365.SyncTasks;

/**
 * Called on the UI thread when a task has its result.
 */
public interface AsyncTaskCompleteListener<T> {
	void onTaskComplete(T result);
}
