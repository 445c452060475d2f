package app.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.draravex.exo.PlayerActivity;

/**
 * A channel row's click. Kind 0 (the player's own list) has the host play the channel; kind 2
 * (a guide row) opens the player on it by name.
 */
public final class ChannelClickListener implements View.OnClickListener {
    public final ChannelListAdapter adapter;
    public final int kind;
    public final Channel channel;

    public ChannelClickListener(ChannelListAdapter adapter, int kind, Channel channel) {
        this.adapter = adapter;
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0: {
                ((ChannelListHost) adapter.activity).onChannelSelected(channel);
                return;
            }
            case 2: {
                Activity activity = (Activity) adapter.activity;
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("channel_name", channel.name);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
