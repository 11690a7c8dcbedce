// Stand-in for androidx.work.Worker (Google's Maven is not reachable): work that WorkManager runs
// on its background thread by calling doWork.
package androidx.work;

import android.content.Context;

public abstract class Worker extends ListenableWorker {
	public Worker(Context context, WorkerParameters params) {
		super(context, params);
	}

	public abstract Result doWork();
}
