/*
 * Bottom sheet fragment that shows an item's title and icon above remove and edit rows, each wired
 * to an ActionItemClickListener (0 and 1). Its id and fallback name come from the "itemId" and
 * "itemName" arguments. The stored label and image index are read through RealmManager only when
 * the id is nonzero and G.currentActivity is an ActivityManageHome.
 */
package ui.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import app.data.Item;
import app.data.RealmManager;
import com.talvitia.multivision45.controller.ActivityManageHome;

public class ItemActionSheet extends BottomSheetDialogFragment {


    /**
     * 0 means no item; ActionItemClickListener reads this field at click time and does nothing for
     * 0.
     */
    public int itemId = 0;
    public String itemName = "";
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_bottom_action_items, container, false);

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("itemId")) {
            itemId = bundle.getInt("itemId");
        }

        if (bundle != null && bundle.containsKey("itemName")) {
            itemName = bundle.getString("itemName");
        }

        LinearLayout layoutRemove = view.findViewById(R.id.layoutRemove);
        LinearLayout layoutEdit = view.findViewById(R.id.layoutEdit);
        AppCompatImageView imageTitle = view.findViewById(R.id.imageTitleSheet);
        AppCompatTextView txtTitle = view.findViewById(R.id.textTitleSheet);
        if (itemId != 0 && G.currentActivity instanceof ActivityManageHome){

            Item item = RealmManager.getInstance(G.appContext).getItem(itemId);

            String label;
            String iconId;

            if (item != null){
                label = item.getLabel();
            } else {
                label = null;
            }

            // A missing or empty stored label falls back to the itemName argument, which is an
            // empty string when none was passed.
            if (label != null && label.length() > 0){
                txtTitle.setText(label);
            } else {
                txtTitle.setText(itemName);
            }

            Item imageItem = RealmManager.getInstance(G.appContext).getItem(itemId);

            if (imageItem != null){
                iconId = imageItem.getImagePath();
            } else {
                iconId = null;
            }

            ActivityManageHome activityMain = (ActivityManageHome) G.currentActivity;

            // The stored image path is a 1-based index into the activity's drawables, so "2" shows
            // drawables[1]; with no stored item or path, drawables[0] is used.
            imageTitle.setImageDrawable(iconId != null ? activityMain.
                    drawables[Integer.parseInt(iconId)-1] : activityMain.
                    drawables[0]);


        }


        // The listeners keep this fragment and read itemId when tapped, not now.
        layoutRemove.setOnClickListener(new ActionItemClickListener(this,0));
        layoutEdit.setOnClickListener(new ActionItemClickListener(this,1));



        return view;
    }

    @Override
    public final int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }
}
