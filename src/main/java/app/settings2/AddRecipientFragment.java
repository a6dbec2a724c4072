package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import app.data.Item;
import app.data.RealmManager;
import task.PostedTask;
import app.update.ElasticInterpolator;
import utils.AppUtils;

public class AddRecipientFragment extends Fragment {

    public static final int INITIAL_INDEX = 0;

    /**
     * Row n uses the n-th input, check box, image and send button. Listeners reach these public
     * fields directly, so they are only usable after onCreateView has assigned them.
     */
    public AppCompatEditText recipientInput1, recipientInput2, recipientInput3, recipientInput4, recipientInput5;
    public AppCompatCheckBox recipientCheck1, recipientCheck2, recipientCheck3, recipientCheck4, recipientCheck5;
    public AppCompatImageView userImage1, userImage2, userImage3, userImage4, userImage5;
    public AppCompatButton sendButton1, sendButton2, sendButton3, sendButton4, sendButton5;
    public Toolbar toolbar;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_recipient_alert, container, false);

        userImage1 = rootView.findViewById(R.id.imgUser_1);
        userImage2 = rootView.findViewById(R.id.imgUser_2);
        userImage3 = rootView.findViewById(R.id.imgUser_3);
        userImage4 = rootView.findViewById(R.id.imgUser_4);
        userImage5 = rootView.findViewById(R.id.imgUser_5);
        recipientInput1 = rootView.findViewById(R.id.edtRecipient_1);
        recipientInput2 = rootView.findViewById(R.id.edtRecipient_2);
        recipientInput3 = rootView.findViewById(R.id.edtRecipient_3);
        recipientInput4 = rootView.findViewById(R.id.edtRecipient_4);
        recipientInput5 = rootView.findViewById(R.id.edtRecipient_5);
        recipientCheck1 = rootView.findViewById(R.id.chkRecipient_1);
        recipientCheck2 = rootView.findViewById(R.id.chkRecipient_2);
        recipientCheck3 = rootView.findViewById(R.id.chkRecipient_3);
        recipientCheck4 = rootView.findViewById(R.id.chkRecipient_4);
        recipientCheck5 = rootView.findViewById(R.id.chkRecipient_5);
        sendButton1 = rootView.findViewById(R.id.btnSendRecipient_1);
        sendButton2 = rootView.findViewById(R.id.btnSendRecipient_2);
        sendButton3 = rootView.findViewById(R.id.btnSendRecipient_3);
        sendButton4 = rootView.findViewById(R.id.btnSendRecipient_4);
        sendButton5 = rootView.findViewById(R.id.btnSendRecipient_5);

        // Must come after the findViewById calls, because initializeView dereferences the send
        // buttons, check boxes and images right away.
        initializeView();

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_recipient_alert));
        // Language code 1 gets the forward-pointing arrow as the navigation icon; every other
        // value gets the back arrow.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }

        // The navigation icon uses action code 0 of the same listener type that the row buttons
        // and images use.
        toolbar.setNavigationOnClickListener(new TimerClickListener(this, 0));
        final RealmManager realmManager = new RealmManager(getActivity().getAssets());
        // This RealmManager is built from the activity's assets and is used here only to apply its
        // typeface to the toolbar.
        realmManager.applyTypeface(toolbar);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Stays null; it only serves as the fallback in the ternaries below, so a missing item
        // reads the same as a null tag.
        String recipient = null;
        Item item1 = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
        if ((item1 != null ? item1.getTagE() : recipient) != null) {
            Item current = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
            recipientInput1.setText(current != null ? current.getTagE() : recipient);
        } else {
            recipientInput1.setText("");
        }
        Item item2 = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
        if ((item2 != null ? item2.getTagF() : recipient) != null) {
            Item current = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
            recipientInput2.setText(current != null ? current.getTagF() : recipient);
        } else {
            recipientInput2.setText("");
        }
        Item item3 = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
        if ((item3 != null ? item3.getTagG() : recipient) != null) {
            Item current = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
            recipientInput3.setText(current != null ? current.getTagG() : recipient);
        } else {
            recipientInput3.setText("");
        }
        Item item4 = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
        if ((item4 != null ? item4.getTagH() : recipient) != null) {
            Item current = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
            recipientInput4.setText(current != null ? current.getTagH() : recipient);
        } else {
            recipientInput4.setText("");
        }
        Item item5 = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
        if ((item5 != null ? item5.getTagI() : recipient) != null) {
            Item current = RealmManager.getInstance(G.appContext).getItem(G.openHomeId);
            recipientInput5.setText(current != null ? current.getTagI() : recipient);
        } else {
            recipientInput5.setText("");
        }
    }

    /**
     * Action codes given to the listeners: send buttons use 1 and 7 to 10, images use 2 to 6, and
     * check boxes use toggle codes 0 to 4, one per row in order. A listener picks its row and
     * behaviour from this code, so these numbers must stay in step with its switch.
     */
    private void initializeView() {
        sendButton1.setOnClickListener(new TimerClickListener(this, 1));
        sendButton2.setOnClickListener(new TimerClickListener(this, 7));
        sendButton3.setOnClickListener(new TimerClickListener(this, 8));
        sendButton4.setOnClickListener(new TimerClickListener(this, 9));
        sendButton5.setOnClickListener(new TimerClickListener(this, 10));
        recipientCheck1.setOnCheckedChangeListener(new TimerToggleListener(this, 0));
        recipientCheck2.setOnCheckedChangeListener(new TimerToggleListener(this, 1));
        recipientCheck3.setOnCheckedChangeListener(new TimerToggleListener(this, 2));
        recipientCheck4.setOnCheckedChangeListener(new TimerToggleListener(this, 3));
        recipientCheck5.setOnCheckedChangeListener(new TimerToggleListener(this, 4));
        userImage1.setOnClickListener(new TimerClickListener(this, 2));
        userImage2.setOnClickListener(new TimerClickListener(this, 3));
        userImage3.setOnClickListener(new TimerClickListener(this, 4));
        userImage4.setOnClickListener(new TimerClickListener(this, 5));
        userImage5.setOnClickListener(new TimerClickListener(this, 6));

        // Schedules task 14 with this fragment on the main handler, one second (1000 ms) after the
        // listeners are wired.
        G.mainHandler.postDelayed(new PostedTask(14, this), 1000L);
    }

    /**
     * Loads the bounce animation with the current activity as context and replaces its
     * interpolator with an elastic one. It then forces a 300 ms duration, which overrides any
     * duration set in the animation resource, and starts it on the given image.
     */
    public static void playBounceAnimation(final AppCompatImageView userImage) {
        Animation animation = AnimationUtils.loadAnimation(G.currentActivity, R.anim.bounce);
        ElasticInterpolator interpolator = new ElasticInterpolator(0.3, 5.0);
        animation.setInterpolator(interpolator);
        animation.setDuration(300L);
        userImage.startAnimation(animation);
    }

    /**
     * Returns true only when the text is exactly 11 characters long and every character is a
     * letter, digit, dot or space. A wrong length sets the number error on the field and shows its
     * toast. A correct length with other characters sets the language error and its toast instead.
     * For example, 11 digits pass, while a 10-digit entry fails on length before the pattern is
     * checked.
     */
    public final boolean validateRecipient(AppCompatEditText edtRecipient) {
        if (edtRecipient.getText() == null || edtRecipient.getText().toString().length() == 11) {
            if (edtRecipient.getText().toString().matches("^[A-Za-z0-9. ]+$")) {
                return true;
            } else {
                edtRecipient.setError(getResources().getString(R.string.error_input_number_lang));
                AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_input_number_lang));
            }
        } else {
            edtRecipient.setError(getResources().getString(R.string.error_input_number));
            AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_input_number));
        }
        return false;
    }

    /**
     * Builds the international form by dropping the first character of the normalized text and
     * putting +98 in front. For example, normalized text 09123456789 becomes +989123456789. The
     * normalized text therefore needs at least one character.
     */
    public static String formatPhoneNumber(final AppCompatEditText edtRecipient) {
        final String countryCode = "+98";
        final String tempRecipient = AppUtils.normalizeInput(edtRecipient.getText().toString());
        return countryCode + tempRecipient.substring(1, tempRecipient.length());
    }

    /**
     * The item description for G.openHomeId also serves as the destination that the listeners send
     * device messages to.
     */
    public static String getDeviceNumber() {
        return RealmManager.getInstance(G.appContext).getItemDescription(G.openHomeId);
    }
}
