// Stand-in for androidx.work.WorkManager (Google's Maven is not reachable). enqueue creates the
// request's Worker with the application context and its input Data and runs doWork on one shared
// background thread per application, one request after another in enqueue order. The returned Future keeps the
// Result (FAILURE when the Worker can't be made or throws); awaitIdle() waits until all work
// enqueued so far has run, so callers and tests can observe it.
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public final class WorkManager {
	private static ExecutorService executor;
	private static Context owner;
	private static final Map<UUID, Future<ListenableWorker.Result>> PENDING = new ConcurrentHashMap<>();
	private final Context context;

	private WorkManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** One thread per application: a new application (process) stops the work of the one before. */
	private static synchronized ExecutorService executor(Context application) {
		if (owner != application) {
			if (executor != null) {
				executor.shutdownNow();
			}
			executor = Executors.newSingleThreadExecutor(r -> {
				Thread thread = new Thread(r, "WorkManager");
				thread.setDaemon(true);
				return thread;
			});
			owner = application;
		}
		return executor;
	}

	public static WorkManager getInstance(Context context) {
		return new WorkManager(context);
	}

	/** Uses the running application as context. */
	public static WorkManager getInstance() {
		return getInstance(ActivityThread.currentApplication());
	}

	public Future<ListenableWorker.Result> enqueue(final OneTimeWorkRequest request) {
		FutureTask<ListenableWorker.Result> task = new FutureTask<ListenableWorker.Result>(() -> run(request)) {
			@Override
			protected void done() {
				PENDING.remove(request.id);
			}
		};
		PENDING.put(request.id, task);
		executor(context).execute(task);
		return task;
	}

	/** Work not yet started is skipped; running work finishes, but its Result is dropped. */
	public void cancelWorkById(UUID id) {
		Future<ListenableWorker.Result> task = PENDING.get(id);
		if (task != null) {
			task.cancel(false);
		}
	}

	public static void awaitIdle() throws InterruptedException, ExecutionException {
		executor(ActivityThread.currentApplication()).submit(() -> { }).get();
	}

	private ListenableWorker.Result run(OneTimeWorkRequest request) {
		try {
			return request.workerClass.getConstructor(Context.class, WorkerParameters.class)
					.newInstance(context, new WorkerParameters(request.id, request.inputData)).doWork();
		} catch (Exception e) {
			Log.e("WorkManager", "Work " + request.id + " (" + request.workerClass.getName() + ") failed", e);
			return ListenableWorker.Result.failure();
		}
	}
}
