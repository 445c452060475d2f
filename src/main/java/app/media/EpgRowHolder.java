package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A mode-1 guide row, built in code: logo, name, the programme on now with its times, and the next one. */
public final class EpgRowHolder extends ItemHolder {
    public final View row;
    public final ImageView logoView;
    public final TextView nameView;
    public final TextView nowTitle;
    public final TextView nowTime;
    public final TextView nextTitle;

    public EpgRowHolder(View row, ImageView logo, TextView name, TextView nowTitle, TextView nowTime, TextView nextTitle) {
        super(row);
        this.row = row;
        this.logoView = logo;
        this.nameView = name;
        this.nowTitle = nowTitle;
        this.nowTime = nowTime;
        this.nextTitle = nextTitle;
    }
}
