/*
 * An abstract RecyclerView adapter holding its own list of items, a context and an optional click
 * listener for subclasses. setData replaces the items and tells the list that everything changed.
 * Subclasses create and bind the rows and use getItem to read an item safely.
 */
package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items, with a listener for clicks and long clicks on the items.
 * Subclasses make and bind the rows.
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    protected Context mContext;
    @Nullable
    protected OnRecyclerViewListener mListener;
    @NonNull
    protected final List<Object> mData = new ArrayList<>();

    /** Told of a click or a long click on an item's view, with the item's position. */
    public interface OnRecyclerViewListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /** A holder that keeps only its row view. */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public BaseRecyclerViewAdapter(@NonNull Context context) {
        mContext = context;
    }

    /** Replaces the items and redraws the list. */
    public void setData(@Nullable List<?> data) {
        mData.clear();
        if (data != null) {
            // The items are copied into the adapter's own list, so later changes to the caller's
            // list do not reach the adapter until setData is called again.
            mData.addAll(data);
        }
        // A full refresh; no per-item animations follow.
        notifyDataSetChanged();
    }

    public void setOnRecyclerViewListener(@Nullable OnRecyclerViewListener listener) {
        mListener = listener;
    }

    /** The item at this position, or null outside the list. */
    @Nullable
    public Object getItem(int position) {
        // An out-of-range position such as NO_POSITION (-1) gives null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
