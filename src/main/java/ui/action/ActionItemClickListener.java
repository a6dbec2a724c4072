/*
 * Handles taps on the remove and edit rows of an ItemActionSheet, reading the item id from the
 * sheet at click time. Action 0 shows a non-cancelable confirmation whose OK button passes the
 * activity and id to ConfirmClickListener. Any other action builds an edit dialog prefilled from
 * RealmManager with the item's label, description, selected image and count-based user-type title,
 * and hands that dialog to DialogShowListener. Both branches run only when the sheet has a nonzero
 * id and G.currentActivity is an ActivityManageHome, and the sheet is dismissed after every click.
 */
package ui.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import app.data.Item;
import app.data.RealmManager;
import com.talvitia.multivision45.controller.ActivityManageHome;
import ui.listeners.ConfirmClickListener;
import ui.listeners.DialogDismissListener;
import ui.listeners.DialogShowListener;

import picker.ItemImageClickListener;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActionItemClickListener implements View.OnClickListener {

    public final ItemActionSheet sheet;
    public final int action;

    /**
     * @param action 0:remove, any other value:edit
     * */
    public ActionItemClickListener(ItemActionSheet sheet, int action){
        this.action = action;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {

        switch (this.action){
            case 0:
                // An id of 0 is the sheet's default when no itemId argument was given, so this
                // guard shows nothing in that case; the sheet is still dismissed below.
                if (sheet.itemId != 0 && G.currentActivity instanceof ActivityManageHome){

                    ActivityManageHome home = (ActivityManageHome) G.currentActivity;

                    int id = sheet.itemId;

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            G.currentActivity,R.style.AlertDialogCustom);
                    // Not cancelable, so back presses do not close it; only the two buttons end
                    // the dialog.
                    builder.setCancelable(false);

                    builder.setNegativeButton(home.getResources().getString(R.string.dialog_cancel),
                            new DialogDismissListener(1));
                    builder.setPositiveButton(home.getResources().getString(R.string.dialog_ok)
                            , new ConfirmClickListener(home,id));
                    builder.setTitle(home.getResources().getString(R.string.dialog_title_remove_home_item));
                    builder.setMessage(home.getResources().getString(R.string.dialog_message_remove_home_item));
                    builder.show();
                }
                break;
            default:
                if (sheet.itemId != 0 && G.currentActivity instanceof ActivityManageHome){

                    ActivityManageHome home = (ActivityManageHome) G.currentActivity;

                    int id = sheet.itemId;

                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            home,R.style.AlertDialogCustom);

                    builder.setCancelable(false);
                    // No listener is attached to the positive button here; DialogShowListener,
                    // installed before show, receives the dialog, the name field, the activity and
                    // the shared image index.
                    builder.setPositiveButton("set", null);
                    builder.setNegativeButton(home.getResources().getString(R.string.dialog_cancel_button),
                            new DialogDismissListener(0));

                    AlertDialog dialog = builder.create();
                    dialog.setTitle(home.getResources().getString(R.string.title_dialog_edit_timer));

                    View viewEdit = home.getLayoutInflater().inflate(
                            R.layout.view_edit_home_item, null);

                    AppCompatEditText edtPhoneNumber = viewEdit
                            .findViewById(R.id.edtPhoneNumber);
                    AppCompatEditText edtItemName = viewEdit.
                            findViewById(R.id.edtItemName);
                    LinearLayout layoutTitleUserType = viewEdit
                            .findViewById(R.id.layoutTitleUserType);
                    AppCompatImageView imgOwnTypeUser = viewEdit
                            .findViewById(R.id.imgOwnTypeUser);
                    AppCompatTextView txtTitleUserType = viewEdit
                            .findViewById(R.id.txtTitleUserType);

                    AppCompatImageView[] items = new AppCompatImageView[]{
                            viewEdit.findViewById(R.id.imgItem1),
                            viewEdit.findViewById(R.id.imgItem2),
                            viewEdit.findViewById(R.id.imgItem3),
                            viewEdit.findViewById(R.id.imgItem4),
                            viewEdit.findViewById(R.id.imgItem5),
                            viewEdit.findViewById(R.id.imgItem6),
                            viewEdit.findViewById(R.id.imgItem7),
                            viewEdit.findViewById(R.id.imgItem8)
                    };

                    // The same AtomicInteger is passed to ItemImageClickListener and to
                    // DialogShowListener, so both work on one mutable value; it starts at 0.
                    AtomicInteger imageViewItem = new AtomicInteger();
                    imageViewItem.set(0);
                    ItemImageClickListener imageClickListener = new ItemImageClickListener(
                            imageViewItem,1,items);
                    // All eight image views share one listener, which was given the whole array
                    // and the shared holder.
                    for (AppCompatImageView imageView : items) {
                        imageView.setOnClickListener(imageClickListener);
                    }


                    // Stays 0 when no item is stored; 0 is not -1, so the user-type row is then
                    // shown but no case below sets its text.
                    int position = 0;

                    Item item = RealmManager.getInstance(
                            G.appContext).getItem(id);

                    if (item != null) {
                        position = item.getCount();
                    }

                    Item imgItem = RealmManager.getInstance(
                            G.appContext).getItem(id);

                    String imageItem = null;
                    if (imgItem != null){
                        imageItem = imgItem.getLabel();
                    }

                    // The description, shown in the phone-number field, comes from a separate
                    // RealmManager query by the same id.
                    String number = RealmManager.getInstance(
                            G.appContext).getItemDescription(id);

                    Item imageItemFull = RealmManager.getInstance(
                            G.appContext).getItem(id);

                    String imageFull = null;
                    if (imageItemFull!= null){
                        imageFull = imageItemFull.getImagePath();
                    }

                    if (imageItem != null)
                    edtItemName.setText(imageItem);
                    // The image path holds a 1-based index into items, so "3" selects items[2];
                    // performClick routes this preselection through the same listener as a real
                    // tap.
                    if (imageFull != null)
                    items[Integer.parseInt(imageFull)-1].performClick();

                    if (number != null)
                    edtPhoneNumber.setText(number);

                    // Count -1 hides the user-type row. Otherwise the row is shown with its icon
                    // hidden, and counts 1 to 5 pick a title: count 1 sets title_item_user_1 and
                    // turns the icon back on, while count 6 leaves the text as the layout defined
                    // it.
                    if (position != -1) {
                        layoutTitleUserType.setVisibility(View.VISIBLE);

                        imgOwnTypeUser.setVisibility(View.GONE);

                        switch (position) {
                            case 1:
                                txtTitleUserType.setText(
                                        G.currentActivity
                                                .getResources().getString(R.string.title_item_user_1));
                                imgOwnTypeUser.setVisibility(View.VISIBLE);

                                break;
                            case 2:
                                txtTitleUserType.setText(
                                        G.currentActivity
                                                .getResources().getString(R.string.title_item_user_2));

                                break;
                            case 3:
                                txtTitleUserType.setText(
                                        G.currentActivity
                                                .getResources().getString(R.string.title_item_user_3));

                                break;
                            case 4:
                                txtTitleUserType.setText(
                                        G.currentActivity
                                                .getResources().getString(R.string.title_item_user_4));

                                break;
                            case 5:
                                txtTitleUserType.setText(
                                        G.currentActivity
                                                .getResources().getString(R.string.title_item_user_5));

                                break;
                        }
                    } else {
                        layoutTitleUserType.setVisibility(View.GONE);
                    }

                    // The inflated view is attached after create() but before show(), which
                    // AlertDialog accepts.
                    dialog.setView(viewEdit);

                    // The show listener receives the dialog itself and the name field, giving it
                    // access to the dialog once its buttons exist after show.
                    dialog.setOnShowListener(new DialogShowListener(
                            id,dialog,edtItemName,home,imageViewItem));

                    dialog.setCancelable(false);
                    // Together with setCancelable(false), this keeps the edit dialog open on back
                    // presses and outside touches.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;

        }


        // Runs for both actions and also when the guard above failed, so every tap closes the
        // sheet.
        sheet.dismiss();

    }
}
