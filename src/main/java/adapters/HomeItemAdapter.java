/*
 * Binds a list of HomeItem rows to RecyclerView cells inflated from item_home, putting each row's
 * icon, label and description into the cell's three views. Taps and long presses go to one
 * ItemListener together with the item bound to that cell.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.talvitia.multivision45.R;

import java.util.ArrayList;

import model.HomeItem;

/**
 * The homes list: each row shows a home's icon, label and number. A tap and a long press go to
 * the listener with the row's HomeItem.
 */
public class HomeItemAdapter extends RecyclerView.Adapter<HomeItemAdapter.ViewHolder> {

    public interface ItemListener {
        void onItemClick(HomeItem item);

        void onItemLongClick(HomeItem item);
    }

    /**
     * This is the caller's own list, not a copy, so any change made to it alters what getItemCount
     * and onBindViewHolder see.
     */
    public final ArrayList<HomeItem> items;
    public final ItemListener listener;

    public HomeItemAdapter(ArrayList<HomeItem> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView imgHomeItem;
        public final AppCompatTextView txtHomeItemName;
        public final AppCompatTextView txtHomeItemNumber;

        public ViewHolder(View view) {
            super(view);
            imgHomeItem = view.findViewById(R.id.imgHomeItem);
            txtHomeItemName = view.findViewById(R.id.txtHomeItemName);
            txtHomeItemNumber = view.findViewById(R.id.txtHomeItemNumber);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is inflated with attachToRoot false because RecyclerView adds the view to the
        // parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final HomeItem item = items.get(position);
        holder.imgHomeItem.setImageDrawable(item.icon);
        holder.txtHomeItemName.setText(item.label);
        holder.txtHomeItemNumber.setText(item.description);
        // The listeners are set again on every bind, so a recycled cell reports the item it shows
        // now and not the one from its earlier position.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(item);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
