// Stand-in for androidx.core.app.NotificationCompat (Google's Maven is not reachable): the builder,
// style, action and wearable extender build a real android.app.Notification through the
// platform's Notification classes.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * Unlike the library, whose Builder, BigTextStyle and WearableExtender build on its own compat
 * types, these extend or implement the platform Notification classes directly.
 */
public class NotificationCompat {
	public static class Builder extends Notification.Builder {
		public Builder(Context context) {
			super(context);
		}
	}

	public static class BigTextStyle extends Notification.BigTextStyle {
	}

	public static class Action {
		final Notification.Action action;

		Action(Notification.Action action) {
			this.action = action;
		}

		public static final class Builder {
			private final Notification.Action.Builder builder;

			public Builder(int icon, CharSequence title, PendingIntent intent) {
				builder = new Notification.Action.Builder(icon, title, intent);
			}

			public Builder addRemoteInput(RemoteInput remoteInput) {
				builder.addRemoteInput(remoteInput.remoteInput);
				return this;
			}

			public Action build() {
				return new Action(builder.build());
			}
		}
	}

	public static final class WearableExtender implements Notification.Extender {
		private final Notification.WearableExtender extender = new Notification.WearableExtender();

		public WearableExtender addAction(Action action) {
			extender.addAction(action.action);
			return this;
		}

		@Override
		public Notification.Builder extend(Notification.Builder builder) {
			return extender.extend(builder);
		}
	}
}
