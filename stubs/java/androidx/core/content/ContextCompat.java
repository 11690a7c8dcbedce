// Stand-in for androidx.core.content.ContextCompat (Google's Maven is not reachable): permission
// check and receiver registration through the platform Context.
package androidx.core.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;

public class ContextCompat {
	public static final int RECEIVER_NOT_EXPORTED = Context.RECEIVER_NOT_EXPORTED;

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}

	/** The export flag is passed on from Android 13, which knows it. */
	public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? context.registerReceiver(receiver, filter, flags)
				: context.registerReceiver(receiver, filter);
	}
}
