package app.media;

/** The screen that shows a mode-0 ChannelListAdapter: the player's channel list. */
public interface ChannelListHost {
    /** A channel row was clicked: play it. */
    void onChannelSelected(Channel channel);
}
