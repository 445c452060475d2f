package app.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's channels, read from the content that sign-in and the heartbeat save (lotv_prefs
 * "content", a JSON array of {name, url, logo, category, description, clearKey, programmes}).
 */
public final class ChannelCatalog {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The saved channels as ChannelEntry in content order, missing strings as "". The guide in
     * EpgStore is replaced from the same content. Nothing saved, or content that does not parse,
     * gives no channels and an empty guide.
     */
    public static ArrayList loadChannels(Context context) {
        ArrayList channels = new ArrayList();
        HashMap<String, List<Programme>> guide = new HashMap<String, List<Programme>>();
        String content = context.getSharedPreferences("lotv_prefs", Context.MODE_PRIVATE).getString("content", null);
        if (content != null) {
            try {
                JSONArray items = new JSONArray(content);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    String name = text(item, "name");
                    channels.add(new ChannelEntry(name, text(item, "url"), text(item, "logo"),
                            text(item, "category"), text(item, "description"), text(item, "clearKey")));
                    JSONArray programmes = item.optJSONArray("programmes");
                    if (programmes != null) {
                        ArrayList<Programme> list = new ArrayList<Programme>();
                        for (int j = 0; j < programmes.length(); j++) {
                            JSONObject p = programmes.optJSONObject(j);
                            if (p != null) {
                                list.add(new Programme(text(p, "title"), p.optLong("start"), p.optLong("end")));
                            }
                        }
                        guide.put(EpgStore.channelKey(name), list);
                    }
                }
            } catch (JSONException e) {
                // Content that is not a JSON array lists nothing.
            }
        }
        EpgStore.programmesByChannel = guide;
        return channels;
    }

    /** A channel is DRM-protected when it has both a stream URL and a clear key. */
    public static boolean hasLicense(String url, String clearKey) {
        return url != null && !url.trim().isEmpty() && clearKey != null && !clearKey.trim().isEmpty();
    }

    /** A JSON null reads as "", not as the text "null". */
    private static String text(JSONObject item, String key) {
        return item.isNull(key) ? "" : item.optString(key, "");
    }
}
