/*
 * Adapter that draws one list of items in two layouts, chosen once by the constructor through
 * mode. Mode 0, built from a ChannelListHost, mixes String category headers with Channel rows
 * inflated from XML layouts. Mode 1, built from VisionMainActivity, builds guide rows in code and
 * fills each with the channel's current and next programme from EpgStore. getItemViewType picks
 * which holder onCreateViewHolder makes, and onBindViewHolder casts on that basis, so the three
 * must agree. Clicks and focus changes go to ChannelClickListener, ChannelFocusListener and
 * RowFocusListener with a mode code.
 */
package app.media;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draravex.exo.VisionMainActivity;
import com.visiontv.kasun.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ChannelListAdapter extends RowAdapter {
    /**
     * 0 for the header and channel list, 1 for guide rows; any value other than 0 takes the
     * default branches.
     */
    public final int mode;
    /**
     * Typed as Object because it holds either the ChannelListHost or the VisionMainActivity; mode
     * 1 casts it back to VisionMainActivity when building rows.
     */
    public final Object activity;
    /**
     * Raw list that starts empty and is only read here. In mode 0 it mixes String headers and
     * Channel objects; in mode 1 every item must be a Channel, because that branch casts each one.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public int getItemCount() {
        // Both modes count every stored item, headers included.
        switch (mode) {
            case 0: {
                return items.size();
            }
            default: {
                return items.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        switch (mode) {
            case 0: {
                // Category headers are stored as plain strings; they use view type 0.
                boolean header = position >= 0 && position < items.size() && items.get(position) instanceof String;
                return header ? 0 : 1;
            }
            default: {
                // Mode 1 uses the base class's type, and its onCreateViewHolder branch ignores
                // type, so every guide row is built the same way.
                return super.getItemViewType(position);
            }
        }
    }

    /** Mode 0's category headers are labels, not rows to pick: the list's selection passes over them. */
    @Override
    public boolean areAllItemsEnabled() {
        return mode != 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // In mode 0 only header positions are disabled; a position out of range gets type 1 and so
        // counts as enabled.
        return mode != 0 || getItemViewType(position) != 0;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        switch (mode) {
            case 0: {
                // The holder's class decides the cast. A header holder needs a String at this
                // position and a channel holder needs a Channel, or a ClassCastException follows.
                Object item = items.get(position);
                if (holder instanceof CategoryHeaderHolder) {
                    ((CategoryHeaderHolder) holder).title.setText((String) item);
                    return;
                }
                ChannelHolder channelHolder = (ChannelHolder) holder;
                Channel channel = (Channel) item;
                channelHolder.nameText.setText(channel.name);
                // Runs before the blank-URL check below, so it applies on both paths. logoUrl must
                // not be null, since trim is called on it directly.
                LogoLoader.clear(channelHolder.logoImage);
                // A blank or whitespace-only URL shows the placeholder and skips loading.
                // Otherwise the placeholder is hidden.
                if (channel.logoUrl.trim().isEmpty()) {
                    channelHolder.logoPlaceholder.setVisibility(View.VISIBLE);
                } else {
                    channelHolder.logoPlaceholder.setVisibility(View.GONE);
                    LogoLoader.load(channel.logoUrl, channelHolder.logoImage);
                }
                // Listeners are replaced on every bind so that a reused view acts on the channel
                // it now shows. Code 0 marks this list, while guide rows pass 2.
                channelHolder.itemView.setOnClickListener(new ChannelClickListener(this, 0, channel));
                channelHolder.itemView.setOnFocusChangeListener(new ChannelFocusListener(this, channel));
                return;
            }
            default: {
                // Mode 1 always receives the EpgRowHolder built in the default branch of
                // onCreateViewHolder.
                EpgRowHolder rowHolder = (EpgRowHolder) holder;
                Channel channel = (Channel) items.get(position);
                rowHolder.nameView.setText(channel.name);
                LogoLoader.clear(rowHolder.logoView);
                // Unlike mode 0, the load is started even when the URL is blank.
                LogoLoader.load(channel.logoUrl, rowHolder.logoView);
                // When a programme is airing, its title shows with a start–end range in the
                // activity's shared EPG time format. Without one, the channel description fills
                // the title and the time line is cleared.
                Programme current = EpgStore.currentProgramme(channel.name);
                if (current != null) {
                    rowHolder.nowTitle.setText(current.title);
                    rowHolder.nowTime.setText(VisionMainActivity.epgTimeFormat.format(new Date(current.start)) + " – " + VisionMainActivity.epgTimeFormat.format(new Date(current.end)));
                } else {
                    rowHolder.nowTitle.setText(channel.description);
                    rowHolder.nowTime.setText("");
                }
                // Next programme is the first entry in the channel's list, in list order, whose
                // start is after now. It is the soonest one only if the list is sorted by start;
                // for 19:00, 20:00, 21:00 checked at 20:15, the 21:00 entry is chosen.
                HashMap guide = EpgStore.programmesByChannel;
                Programme next = null;
                if (guide != null) {
                    // Lists are keyed by EpgStore.channelKey of the name, not by the raw name.
                    List list = (List) guide.get(EpgStore.channelKey(channel.name));
                    if (list != null) {
                        long now = System.currentTimeMillis();
                        Iterator iterator = list.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            Programme entry = (Programme) iterator.next();
                            if (entry.start > now) {
                                next = entry;
                                break;
                            }
                        }
                    }
                }
                // A dash shows when there is no guide map, no list for the channel, or no later
                // entry.
                rowHolder.nextTitle.setText(next == null ? "—" : next.title);
                rowHolder.row.setOnClickListener(new ChannelClickListener(this, 2, channel));
                // Guide rows report focus through RowFocusListener with code 2, which is given no
                // channel, unlike the ChannelFocusListener in mode 0.
                rowHolder.row.setOnFocusChangeListener(new RowFocusListener(2));
                return;
            }
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (mode) {
            case 0: {
                // Type 0 inflates the header layout and any other type the channel layout;
                // attachToRoot is false because the list attaches the view itself.
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                if (type == 0) {
                    View view = inflater.inflate(R.layout.vision_item_category_header, viewGroup, false);
                    return new CategoryHeaderHolder(view);
                }
                View view = inflater.inflate(R.layout.vision_item_channel, viewGroup, false);
                return new ChannelHolder(view);
            }
            default: {
                EpgRowHolder viewHolder;
                VisionMainActivity activity = (VisionMainActivity) this.activity;
                // Built in code rather than inflated: a horizontal row of a fixed-size logo, a
                // fixed-width name, and two weighted columns for now and next.
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(activity.dp(10), activity.dp(9), activity.dp(10), activity.dp(9));
                row.setBackgroundResource(R.drawable.vision_bg_epg_card);
                // Focusable and clickable so the row itself receives the focus and click listeners
                // set in onBindViewHolder.
                row.setFocusable(true);
                row.setClickable(true);
                ViewGroup.MarginLayoutParams rp = new RowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin gives the gap between stacked rows.
                rp.topMargin = activity.dp(5);
                row.setLayoutParams(rp);
                ImageView logoView = new ImageView(activity);
                logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                row.addView(logoView, new LinearLayout.LayoutParams(activity.dp(64), activity.dp(40)));
                TextView nameView = new TextView(activity);
                nameView.setTextColor(ThemeColors.resolve(activity, R.color.vision_text_primary));
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
                nameView.setMaxLines(1);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams nlp = new LinearLayout.LayoutParams(activity.dp(150), ViewGroup.LayoutParams.WRAP_CONTENT);
                nlp.setMarginStart(activity.dp(10));
                row.addView(nameView, nlp);
                LinearLayout info = new LinearLayout(activity);
                info.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1.6 against 1.0 for the next column, so the two share the
                // width left after the logo and name about 62% to 38% (1.6 / 2.6).
                LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.6F);
                ilp.setMarginStart(activity.dp(12));
                ilp.setMarginEnd(activity.dp(10));
                row.addView(info, ilp);
                TextView nowTitle = new TextView(activity);
                nowTitle.setTextColor(ThemeColors.resolve(activity, R.color.vision_accent_light));
                nowTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.5F);
                nowTitle.setTypeface(nowTitle.getTypeface(), Typeface.BOLD);
                nowTitle.setMaxLines(1);
                nowTitle.setEllipsize(TextUtils.TruncateAt.END);
                info.addView(nowTitle);
                TextView nowMeta = new TextView(activity);
                nowMeta.setTextColor(ThemeColors.resolve(activity, R.color.vision_text_muted));
                nowMeta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
                info.addView(nowMeta);
                LinearLayout nextBox = new LinearLayout(activity);
                nextBox.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams nblp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
                row.addView(nextBox, nblp);
                TextView nextLabel = new TextView(activity);
                nextLabel.setText("NEXT");
                nextLabel.setTextColor(-10857144);
                nextLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0F);
                nextBox.addView(nextLabel);
                TextView nextTitle = new TextView(activity);
                nextTitle.setTextColor(ThemeColors.resolve(activity, R.color.vision_text_muted));
                nextTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                nextTitle.setMaxLines(1);
                nextTitle.setEllipsize(TextUtils.TruncateAt.END);
                nextBox.addView(nextTitle);
                // The NEXT label is not handed to the holder, because its text never changes.
                viewHolder = new EpgRowHolder(row, logoView, nameView, nowTitle, nowMeta, nextTitle);
                return viewHolder;
            }
        }
    }

    /**
     * Guide-row mode; the activity is kept and later cast back to build each row.
     */
    public ChannelListAdapter(VisionMainActivity activity) {
        super();
        mode = 1;
        this.activity = activity;
    }

    /**
     * Header and channel mode; the host is kept only as the activity field.
     */
    public ChannelListAdapter(ChannelListHost host) {
        super();
        mode = 0;
        activity = host;
    }
}
