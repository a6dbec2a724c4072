/*
 * Shows a screen with four user rows, each made of an image, a text field, a check box and a send
 * button. onCreateView finds these views and gives each one a RecipientRegisterListener or
 * EnableRecipientOnCheckListener built with this fragment and an integer code. It also schedules a
 * PostedTask and sets up the toolbar. onResume then fills the four fields from tags A to D of the
 * item chosen by G.openHomeId. The public static helpers format and animate, and
 * validatePhoneNumber checks a field's input.
 */
package app.settings2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.data.RealmManager;
import task.PostedTask;
import app.update.ElasticInterpolator;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import utils.AppUtils;

public class AddUserFragment extends Fragment {

    /**
     * The view fields are public and stay null until onCreateView assigns them. The listeners
     * receive this fragment and can reach them.
     */
    public AppCompatEditText userInput1;
    public AppCompatEditText userInput2;
    public AppCompatEditText userInput3;
    public AppCompatEditText userInput4;

    public AppCompatImageView userImage1;
    public AppCompatImageView userImage2;
    public AppCompatImageView userImage3;
    public AppCompatImageView userImage4;

    public AppCompatButton sendButton1;
    public AppCompatButton sendButton2;
    public AppCompatButton sendButton3;
    public AppCompatButton sendButton4;

    public AppCompatCheckBox userCheck1;
    public AppCompatCheckBox userCheck2;
    public AppCompatCheckBox userCheck3;
    public AppCompatCheckBox userCheck4;

    public Toolbar toolbar;

    /**
     * INITIALIZING is 0, so each INITIALIZING + n below is just the listener code n.
     */
    public static final int INITIALIZING = 0;

    public AddUserFragment() {

    }

    /**
     * Loads the animation through G.currentActivity, so a current activity must be set. The loaded
     * interpolator is replaced and the duration is forced to 300 ms, whatever the XML says.
     */
    public static void playBounceAnimation(AppCompatImageView image) {
        Animation bounce = AnimationUtils.loadAnimation(G.currentActivity, R.anim.bounce);
        ElasticInterpolator interpolator = new ElasticInterpolator(0.3, 5);
        bounce.setInterpolator(interpolator);
        bounce.setDuration(300);
        image.startAnimation(bounce);
    }

    /**
     * Normalizes the text, drops its first character and prefixes "+98". For example, if
     * normalization yields "09121234567", the result is "+989121234567". The normalized text needs
     * at least one character, because substring(1, 0) throws on an empty string.
     */
    public static String toInternationalNumber(AppCompatEditText fieldInput) {
        String numberWithZero = AppUtils.normalizeInput(fieldInput.getText().toString());
        return "+98" + numberWithZero.substring(1, numberWithZero.length());
    }

    /**
     * Checks the raw, un-normalized text in order: first it must be exactly 11 characters, then it
     * must contain only ASCII letters, digits, dots and spaces. The first failed check marks the
     * field with an error, shows a toast and returns false. For example, "0912123456" (10
     * characters) fails on length, and "0912-123456" (11 characters) fails on the '-'.
     */
    public final boolean validatePhoneNumber(AppCompatEditText fieldInput) {
        if ((fieldInput.getText() != null) && (fieldInput.getText().toString().length() != 11)) {
            fieldInput.setError(getResources().getString(R.string.error_input_number));
            AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_input_number));
            return false;
        } else if (!fieldInput.getText().toString().matches("^[A-Za-z0-9. ]+$")) {
            fieldInput.setError(getResources().getString(R.string.error_input_number_lang));
            AppUtils.showToast(G.appContext, getResources().getString(R.string.toast_error_input_number_lang));
            return false;
        }
        return true;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_user, container, false);

        userImage1 = view.findViewById(R.id.imgUser_1);
        userImage2 = view.findViewById(R.id.imgUser_2);
        userImage3 = view.findViewById(R.id.imgUser_3);
        userImage4 = view.findViewById(R.id.imgUser_4);

        userInput1 = view.findViewById(R.id.edtUser_1);
        userInput2 = view.findViewById(R.id.edtUser_2);
        userInput3 = view.findViewById(R.id.edtUser_3);
        userInput4 = view.findViewById(R.id.edtUser_4);

        userCheck1 = view.findViewById(R.id.chkUser_1);
        userCheck2 = view.findViewById(R.id.chkUser_2);
        userCheck3 = view.findViewById(R.id.chkUser_3);
        userCheck4 = view.findViewById(R.id.chkUser_4);

        sendButton1 = view.findViewById(R.id.btnSendUser_1);
        sendButton2 = view.findViewById(R.id.btnSendUser_2);
        sendButton3 = view.findViewById(R.id.btnSendUser_3);
        sendButton4 = view.findViewById(R.id.btnSendUser_4);

        // The codes do not follow row order. The send buttons get 0, 3, 4 and 5, the images get 6,
        // 7, 1 and 2, and navigation gets 8. A listener learns which view it serves only from its
        // code, so editing a number changes what that view triggers.
        sendButton1.setOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 0));
        sendButton2.setOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 3));
        sendButton3.setOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 4));
        sendButton4.setOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 5));

        // The check boxes are the only views coded in row order, 0 to 3.
        userCheck1.setOnCheckedChangeListener(new EnableRecipientOnCheckListener(this, INITIALIZING));
        userCheck2.setOnCheckedChangeListener(new EnableRecipientOnCheckListener(this, INITIALIZING + 1));
        userCheck3.setOnCheckedChangeListener(new EnableRecipientOnCheckListener(this, INITIALIZING + 2));
        userCheck4.setOnCheckedChangeListener(new EnableRecipientOnCheckListener(this, INITIALIZING + 3));

        userImage1.setOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 6));
        userImage2.setOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 7));
        userImage3.setOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 1));
        userImage4.setOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 2));


        // Schedules PostedTask code 15 one second after the view is built. The task holds this
        // fragment.
        G.mainHandler.postDelayed(new PostedTask(15, this), 1000L);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_new_user));

        // Language code 1 gets the forward arrow, and every other value gets the back arrow.
        if (AppUtils.getAppLang() == 1)
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        else
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);

        toolbar.setNavigationOnClickListener(new RecipientRegisterListener(this, INITIALIZING + 8));

        // A separate RealmManager is built from the activity's assets only to apply a typeface to
        // the toolbar.
        RealmManager realmManager = new RealmManager(getActivity().getAssets());
        realmManager.applyTypeface(toolbar);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each field gets its stored tag, or an empty string when the item or that tag is null.
        // Because this runs on every resume, any unsaved edits are overwritten by the stored
        // values.
        if(RealmManager.getInstance(G.appContext).getItem(G.openHomeId) !=null && RealmManager.getInstance(G.appContext).getItem(G.openHomeId).getTagA()!= null) {
            userInput1.setText(RealmManager.getInstance(G.appContext).getItem(G.openHomeId).getTagA());
        }else userInput1.setText("");

        if(RealmManager.getInstance(G.appContext).getItem(G.openHomeId) !=null && RealmManager.getInstance(G.appContext).getItem(G.openHomeId).getTagB()!= null) {
            userInput2.setText(RealmManager.getInstance(G.appContext).getItem(G.openHomeId).getTagB());
        }else userInput2.setText("");

        if(RealmManager.getInstance(G.appContext).getItem(G.openHomeId) !=null && RealmManager.getInstance(G.appContext).getItem(G.openHomeId).getTagC()!= null) {
            userInput3.setText(RealmManager.getInstance(G.appContext).getItem(G.openHomeId).getTagC());
        }else userInput3.setText("");

        if(RealmManager.getInstance(G.appContext).getItem(G.openHomeId) !=null && RealmManager.getInstance(G.appContext).getItem(G.openHomeId).getTagD()!= null) {
            userInput4.setText(RealmManager.getInstance(G.appContext).getItem(G.openHomeId).getTagD());
        }else userInput4.setText("");
    }
}
