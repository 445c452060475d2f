package app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * registerReceiver for API 26-32, which has no RECEIVER_NOT_EXPORTED: a not-exported receiver
 * without a permission is registered with DeviceInfo.receiverPermission as its broadcast permission,
 * which is null, so no permission guards it.
 */
public final class ReceiverCompat26 {
    private ReceiverCompat26() {
    }

    public static Intent register(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission, Handler handler, int flags) {
        if ((flags & Context.RECEIVER_NOT_EXPORTED) != 0 && permission == null) {
            return context.registerReceiver(receiver, filter, DeviceInfo.receiverPermission(context), handler);
        }
        return context.registerReceiver(receiver, filter, permission, handler, flags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
    }
}
