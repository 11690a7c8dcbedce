// Stand-in for androidx.core.app.RemoteInput (Google's Maven is not reachable): wraps
// android.app.RemoteInput.
package androidx.core.app;

import android.content.Intent;
import android.os.Bundle;

public final class RemoteInput {
	/**
	 * The library stores key and label itself; this stub holds a built platform RemoteInput.
	 */
	final android.app.RemoteInput remoteInput;

	private RemoteInput(android.app.RemoteInput remoteInput) {
		this.remoteInput = remoteInput;
	}

	public static Bundle getResultsFromIntent(Intent intent) {
		return android.app.RemoteInput.getResultsFromIntent(intent);
	}

	public static final class Builder {
		private final android.app.RemoteInput.Builder builder;

		public Builder(String resultKey) {
			builder = new android.app.RemoteInput.Builder(resultKey);
		}

		public Builder setLabel(CharSequence label) {
			builder.setLabel(label);
			return this;
		}

		public RemoteInput build() {
			return new RemoteInput(builder.build());
		}
	}
}
