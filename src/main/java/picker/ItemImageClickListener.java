package picker;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvitia.multivision45.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The icon choice of the edit-home dialog: a tap stores the 1-based index of the tapped icon
 * (saved as the item's imagePath) in the holder and marks that icon alone.
 */
public final class ItemImageClickListener implements View.OnClickListener {

    public final AtomicInteger holder;
    public final int mode;
    public final AppCompatImageView[] items;

    public ItemImageClickListener(AtomicInteger holder, int mode, AppCompatImageView[] items) {
        this.holder = holder;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] == v) {
                holder.set(i + 1);
                items[i].setBackgroundResource(R.drawable.back_select_layout);
            } else {
                items[i].setBackground(null);
            }
        }
    }
}
