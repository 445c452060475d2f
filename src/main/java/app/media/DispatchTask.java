package app.media;

import android.content.Context;

import com.draravex.exo.PlayerActivity;

/**
 * A main-thread dispatch; kind picks the role. 18: the player's stream lookup has a result
 * (source is the TaskRunnable 15 that looked, its payload the StreamLookupJob): an empty URL goes
 * to the error path, any other is played. 22: the install receiver registered with context is
 * dropped if it is still the current one (posted 10 minutes after registering).
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object source;
    public final String url;
    public final boolean behindLive;
    public final Context context;

    public DispatchTask(Runnable source, String url, int kind, boolean behindLive) {
        this.kind = kind;
        this.source = source;
        this.url = url;
        this.behindLive = behindLive;
        this.context = null;
    }

    public DispatchTask(InstallResultReceiver receiver, int kind, Context context) {
        this.kind = kind;
        this.source = receiver;
        this.url = null;
        this.behindLive = false;
        this.context = context;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18: {
                PlayerActivity a = ((StreamLookupJob) ((TaskRunnable) source).payload).activity;
                if (!a.isPlaybackActive()) return;
                if (url.isEmpty()) {
                    PlayerActivity.handlePlayerError(a);
                    return;
                }
                a.currentUrl = url;
                a.behindLive = behindLive;
                a.startStream(url);
                return;
            }
            case 22: {
                if (OtaUpdater.receiver == source) {
                    try {
                        context.unregisterReceiver((InstallResultReceiver) source);
                    } catch (Throwable ignored) {
                    }
                    OtaUpdater.receiver = null;
                }
                return;
            }
        }
    }
}
