// Stand-in for androidx.work.WorkerParameters (Google's Maven is not reachable): the id and input
// Data that WorkManager hands to a Worker it creates.
package androidx.work;

import java.util.UUID;

public final class WorkerParameters {
	final UUID id;
	final Data inputData;

	WorkerParameters(UUID id, Data inputData) {
		this.id = id;
		this.inputData = inputData;
	}
}
