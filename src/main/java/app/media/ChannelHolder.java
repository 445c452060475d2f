package app.media;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.visiontv.kasun.R;

/** A mode-0 channel row (layout vision_item_channel). */
public final class ChannelHolder extends ItemHolder {
    public final TextView nameText;
    public final ImageView logoImage;
    /** Shown instead of the logo when the channel has no logo URL. */
    public final View logoPlaceholder;

    public ChannelHolder(View view) {
        super(view);
        nameText = (TextView) view.findViewById(R.id.visionChannelName);
        logoImage = (ImageView) view.findViewById(R.id.visionChannelLogo);
        logoPlaceholder = view.findViewById(R.id.visionChannelLogoPlaceholder);
    }
}
