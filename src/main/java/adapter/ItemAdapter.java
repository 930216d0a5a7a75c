/*
 * Shows a list of mixed rows in which each AdapterItem supplies its layout id and fills the
 * inflated view itself. The layout id doubles as the view type, so onCreateViewHolder inflates it
 * directly and rows with the same layout share recycled holders. The adapter owns a private list
 * that callers change only through addItem and setItems.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items that each bring their own layout and fill their own view.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {

    /** One row: its layout, and how it fills the view inflated from it. */
    public abstract static class AdapterItem {
        private final int mLayoutId;

        protected AdapterItem(int layoutId) {
            mLayoutId = layoutId;
        }

        public int getLayoutId() {
            return mLayoutId;
        }

        /**
         * Rows sharing a layout reuse each other's views, so bind must set every view state it
         * relies on.
         */
        public abstract void bind(View view);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    protected final Context mContext;
    private final List<AdapterItem> mItems = new ArrayList<>();

    public ItemAdapter(Context context) {
        mContext = context;
    }

    public List<AdapterItem> getItems() {
        // A copy: changing the returned list leaves the shown rows as they are.
        return new ArrayList<>(mItems);
    }

    public void addItem(int position, AdapterItem item) {
        // Position must lie in 0..size, or ArrayList throws IndexOutOfBoundsException.
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /** Replaces the rows; notify false leaves redrawing to the caller. */
    public void setItems(List<AdapterItem> items, boolean notify) {
        mItems.clear();
        mItems.addAll(items);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        mItems.get(position).bind(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
