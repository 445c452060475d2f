package app.media;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Base of the list adapters: rows are made and bound through holders, as the subclasses write
 * them, and shown by a plain framework ListView. getItemViewType stays 0 unless a subclass says
 * otherwise.
 */
public abstract class RowAdapter extends BaseAdapter {

    public abstract int getItemCount();

    public abstract void onBindViewHolder(ItemHolder holder, int position);

    public abstract ItemHolder onCreateViewHolder(ViewGroup parent, int type);

    @Override
    public int getCount() {
        return getItemCount();
    }

    /** Mode 0 has headers and channel rows; mode 1 uses type 0 only. */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new view keeps its holder in its tag; a recycled one is bound again through that holder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            ItemHolder holder = onCreateViewHolder(parent, getItemViewType(position));
            view = holder.itemView;
            // A ListView keeps only the width and height of a row's params, so a row with margins
            // goes into a frame that keeps them.
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                FrameLayout frame = new FrameLayout(parent.getContext());
                frame.addView(view);
                view = frame;
            }
            view.setTag(holder);
        }
        onBindViewHolder((ItemHolder) view.getTag(), position);
        return view;
    }
}
