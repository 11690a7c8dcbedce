// Stand-in for androidx.work.ListenableWorker (Google's Maven is not reachable): the base of a
// Worker, giving it its context, request id, input Data and the Result type.
package androidx.work;

import android.content.Context;

import java.util.UUID;

public abstract class ListenableWorker {
	private final Context context;
	private final WorkerParameters params;

	public ListenableWorker(Context context, WorkerParameters params) {
		this.context = context;
		this.params = params;
	}

	public final Context getApplicationContext() {
		return context;
	}

	public final UUID getId() {
		return params.id;
	}

	public final Data getInputData() {
		return params.inputData;
	}

	public enum Result {
		SUCCESS, FAILURE;

		public static Result success() {
			return SUCCESS;
		}

		public static Result failure() {
			return FAILURE;
		}
	}
}
