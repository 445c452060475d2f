package app.media;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The programme guide, as ChannelCatalog last loaded it from the saved content. */
public final class EpgStore {
    /** Each channel's programmes in the saved order, keyed by channelKey(name); null before the first load. */
    public static volatile HashMap<String, List<Programme>> programmesByChannel;

    /** Names match trimmed and ignoring case. */
    public static String channelKey(String name) {
        return name.trim().toLowerCase(Locale.ROOT);
    }

    /** The first programme in list order that has started and not yet ended, or null. */
    public static Programme currentProgramme(String name) {
        HashMap<String, List<Programme>> map = programmesByChannel;
        List<Programme> list = map == null ? null : map.get(channelKey(name));
        if (list == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (Programme programme : list) {
            if (programme.start <= now && now < programme.end) {
                return programme;
            }
        }
        return null;
    }
}
