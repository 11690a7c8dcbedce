// Stand-in for androidx.work.OneTimeWorkRequest (Google's Maven is not reachable): which Worker
// class to run once, with which input Data, under a new id.
package androidx.work;

import java.util.UUID;

public final class OneTimeWorkRequest {
	final UUID id = UUID.randomUUID();
	final Class<? extends Worker> workerClass;
	final Data inputData;

	private OneTimeWorkRequest(Builder builder) {
		workerClass = builder.workerClass;
		inputData = builder.inputData;
	}

	public static final class Builder {
		private final Class<? extends Worker> workerClass;
		private Data inputData = new Data.Builder().build();

		public Builder(Class<? extends Worker> workerClass) {
			this.workerClass = workerClass;
		}

		public Builder setInputData(Data inputData) {
			this.inputData = inputData;
			return this;
		}

		public OneTimeWorkRequest build() {
			return new OneTimeWorkRequest(this);
		}
	}
}
