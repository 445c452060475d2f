package app.media;

import com.draravex.exo.PlayerActivity;

/**
 * Work queued for one channel load. Kind 2 runs 700 ms after the first frame of a licensed channel:
 * its clear key becomes the last DRM key in use, unless another channel or load has started since.
 */
public final class ChannelTask implements Runnable {
    public final PlayerEventListener listener;
    public final int index;
    public final int epoch;
    public final int kind;

    public ChannelTask(PlayerEventListener listener, int index, int epoch, int kind) {
        this.listener = listener;
        this.index = index;
        this.epoch = epoch;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                PlayerActivity a = listener.activity;
                if (a.loadEpoch == epoch && a.channelIndex == index) {
                    PlayerActivity.lastDrmKey = a.getCurrentClearKey();
                }
                return;
            }
        }
    }
}
