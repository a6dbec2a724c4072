/*
 * Bundles several unrelated behaviours into one class, and the int kind picks which one an
 * instance performs. The behaviours are inset handling for a ViewPager's children, a lazily built
 * cache folder, a printable pair of insets, a biometric prompt, and SMS sent and received
 * callbacks for several activities. Each constructor fixes kind and stores its inputs in the
 * untyped slots primary and secondary, whose real types depend on that kind. The methods cast
 * those slots back, so calling a method meant for another kind throws ClassCastException or
 * NullPointerException.
 */
package app.multimode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import com.talvitia.multivision45.controller.ActivityActiveAppManual;
import com.talvitia.multivision45.controller.ActivityManageHome;
import com.talvitia.multivision45.controller.ActivityNumberPhone;
import com.talvitia.multivision45.controller.ActivityNumberPhone2;

import app.data.Item;
import app.data.ItemRemoval;
import app.data.RealmManager;
import app.pins.ResultListener;
import app.task.CallbackTask;
import app.update.AuthListener;
import utils.AppUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public final class MultiModeHandler implements OnApplyWindowInsetsListener, ResultListener {

    // Selects which of the behaviours below this instance performs.
    public int kind;
    /**
     * Holds the per-kind payload, whose type is set only by the constructor that ran: a Rect, the
     * TextView, an int array, lower insets, a cache File, the activity, or the SMS text to compare
     * against.
     */
    public Object primary;
    /**
     * Second per-kind slot, holding a Rect, the CardView or ViewPager, float positions, a Context,
     * upper insets, or the activity that receives SMS events; startAuthentication replaces it with
     * the listener.
     */
    public Object secondary;

    /**
     * Every kind except 14 gets two fresh Rects, while kind 14 leaves both slots null.
     */
    public MultiModeHandler(int kind) {
        this.kind = kind;
        if (kind != 14) {
            this.primary = new Rect();
            this.secondary = new Rect();
            return;
        }
    }

    /**
     * Kind 1 needs a non-null view, and a null argument reaches throw null, which raises
     * NullPointerException.
     */
    public MultiModeHandler(TextView textView) {
        kind = 1;
        this.primary = null;
        this.secondary = null;
        if (textView != null) {
            this.primary = (TextView) textView;
            return;
        }
        throw null;
    }

    public MultiModeHandler(CardView cardView) {
        kind = 2;
        this.secondary = cardView;
    }

    /**
     * Kind 6 pairs the pager with a scratch Rect that onApplyWindowInsets reuses on each pass.
     */
    public MultiModeHandler(ViewPager v_pager) {
        kind = 6;
        this.secondary = v_pager;
        this.primary = new Rect();
    }

    /**
     * Two values are spread evenly over 0 to 1, the first at 0.0 and the second at 1.0.
     */
    public MultiModeHandler(int first, int second) {
        kind = 3;
        this.primary = new int[]{first, second};
        this.secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Three values sit at 0.0, 0.5 and 1.0.
     */
    public MultiModeHandler(int first, int second, int third) {
        kind = 3;
        this.primary = new int[]{first, second, third};
        this.secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Both arrays take their length from first, so second must hold at least that many entries or
     * get throws IndexOutOfBoundsException; a null element fails when unboxed.
     */
    public MultiModeHandler(ArrayList first, ArrayList second) {
        kind = 3;
        int s = first.size();
        this.primary = new int[s];
        this.secondary = new float[s];
        for (int i = 0; i < s; i++) {
            ((int[]) this.primary)[i] = ((Integer) first.get(i)).intValue();
            ((float[]) this.secondary)[i] = ((Float) second.get(i)).floatValue();
        }
    }

    public MultiModeHandler(Context context) {
        kind = 8;
        this.secondary = context;
        this.primary = null;
    }

    /**
     * Converts the platform bounds (an API 30 type) to compat Insets, with lower in primary and
     * upper in secondary, the order toString prints.
     */
    public MultiModeHandler(WindowInsetsAnimation.Bounds bounds) {
        kind = 5;
        this.primary = androidx.core.graphics.Insets.toCompatInsets(bounds.getLowerBound());
        this.secondary = androidx.core.graphics.Insets.toCompatInsets(bounds.getUpperBound());
    }

    public MultiModeHandler(FragmentActivity fragmentActivity) {
        kind = 22;
        this.primary = fragmentActivity;
    }

    /**
     * First goes to primary and delegate to secondary.
     */
    public MultiModeHandler(Object first, int kind, Object delegate) {
        this.kind = kind;
        this.primary = first;
        this.secondary = delegate;
    }

    /**
     * Same arguments as the constructor above but stored the other way round: first lands in
     * secondary and delegate in primary.
     */
    public MultiModeHandler(Object first, Object delegate, int kind) {
        this.kind = kind;
        this.secondary = first;
        this.primary = delegate;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        int childCount;
        WindowInsetsCompat childInsets;
        switch (kind) {
            case 6:
                // The pager's own handling runs first, and if it consumed the insets there is
                // nothing to pass to children.
                WindowInsetsCompat childInsets2 = ViewCompat.onApplyWindowInsets(view, insets);
                if (childInsets2.isConsumed()) {
                    return childInsets2;
                }
                ((Rect) primary).left = childInsets2.getSystemWindowInsetLeft();
                ((Rect) primary).top = childInsets2.getSystemWindowInsetTop();
                ((Rect) primary).right = childInsets2.getSystemWindowInsetRight();
                ((Rect) primary).bottom = childInsets2.getSystemWindowInsetBottom();
                // The Rect starts at the full insets, so each child can only lower a side.
                childCount = ((ViewPager) secondary).getChildCount();
                // Each child gets the same insets rather than what a sibling left, and every side
                // keeps the smallest value any child returned. Example: system top inset 24, one
                // child returns 0 after using it and another returns 24, so top ends at 0.
                for (int i = 0; i < childCount; i++) {
                    childInsets = ViewCompat.dispatchApplyWindowInsets(((ViewPager) secondary).getChildAt(i), childInsets2);
                    ((Rect) primary).left = Math.min(childInsets.getSystemWindowInsetLeft(), ((Rect) primary).left);
                    ((Rect) primary).top = Math.min(childInsets.getSystemWindowInsetTop(), ((Rect) primary).top);
                    ((Rect) primary).right = Math.min(childInsets.getSystemWindowInsetRight(), ((Rect) primary).right);
                    ((Rect) primary).bottom = Math.min(childInsets.getSystemWindowInsetBottom(), ((Rect) primary).bottom);
                }
                // Each side is cut to that minimum. With no children the Rect still holds the full
                // insets, which pass through unchanged.
                return childInsets2.replaceSystemWindowInsets(((Rect) primary).left, ((Rect) primary).top, ((Rect) primary).right, ((Rect) primary).bottom);
            // Other kinds return the insets untouched.
            default:
                return insets;
        }
    }

    /**
     * For kind 8, secondary must be a Context. The File for a volley subfolder of the cache dir is
     * built on the first call and kept in primary, and the folder itself is not created here.
     */
    public final File getCacheDirectory() {
        if (primary == null) {
            primary = new File(((Context) secondary).getCacheDir(), "volley");
        }
        return (File) primary;
    }

    @Override
    public final String toString() {
        // Kind 5 prints both insets, and other kinds use Object's default.
        switch (kind) {
            case 5:
                return "Bounds{lower=" + primary + " upper=" + secondary + "}";
            default:
                return super.toString();
        }
    }

    /**
     * This overwrites secondary with the listener. primary must be the fragment activity cast
     * below. The title and the negative text must not be empty, or this throws.
     */
    public final void startAuthentication(AuthListener authListener) {
        secondary = authListener;
        String string = ((Activity) primary).getResources().getString(R.string.title_text_finger_print);
        String string3 = ((Activity) primary).getResources().getString(R.string.description_text_finger_print);
        String string4 = ((Activity) primary).getResources().getString(R.string.dialog_cancel);

        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        } else if (TextUtils.isEmpty(string4)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        } else {
            TextUtils.isEmpty(string4);
            BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(string)
                    .setDescription(string3).setNegativeButtonText(string4).build();
            // A new single-thread executor is made on each call, and BiometricPrompt runs its
            // callbacks on that thread.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            FragmentActivity fragmentActivity;
            fragmentActivity = (FragmentActivity) primary;
            // Only success is overridden, so errors and failed attempts fall to the library's
            // empty defaults and the listener hears nothing for them.
            BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    // The executor's thread hands the result to the main thread, where the
                    // listener opens dialogs and screens.
                    G.mainHandler.post(((AuthListener) secondary)::onAuthResult);
                }
            };
            // These checks only guard against null, and the final branch shows the prompt at once.
            if (fragmentActivity == null) {
                throw new IllegalArgumentException("FragmentActivity must not be null.");
            } else if (executorService == null) {
                throw new IllegalArgumentException("Executor must not be null.");
            } else {
                new BiometricPrompt(fragmentActivity, executorService, callback).authenticate(promptInfo);
            }
        }
    }

    @Override
    public final void onSmsReceived(String str) {
        // Each SMS kind compares the incoming text with the text in primary and forwards it only
        // when they differ, so a message equal to the stored text is dropped. Kind 15 stores a
        // String, while 16, 19 and the default store a StringBuilder.
        switch (kind) {
            case 15:
                if (!str.equals(((String) primary).toString())) {
                    ((ActivityActiveAppManual) secondary).handleReceiveCode(str);
                    return;
                }
                return;
            case 16:
                if (!str.equals(((StringBuilder) primary).toString())) {
                    ((ActivityActiveAppManual) secondary).handleReceiveCode(str);
                    return;
                }
                return;
            // Kinds 17, 18 and 20 ignore incoming SMS, and their work happens in onSmsSent.
            case 17:
            case 18:
                return;
            case 19:
                if (!str.equals(((StringBuilder) primary).toString())) {
                    ((ActivityNumberPhone) secondary).verifyReceivedCode(str);
                    return;
                }
                return;
            case 20:
                return;
            // Any kind not listed lands here and is cast to StringBuilder and
            // ActivityNumberPhone2.
            default:
                if (!str.equals(((StringBuilder) primary).toString())) {
                    ((ActivityNumberPhone2) secondary).handleReceivedSms(str);
                }
                return;
        }
    }

    @Override
    public final void onSmsSent() {
        // Kinds 15 and 16 run identical steps.
        switch (kind) {
            case 15:
                ActivityActiveAppManual activityActiveAppManual = (ActivityActiveAppManual) this.secondary;
                Dialog dialog = activityActiveAppManual.progressDialog;
                // The dialog may be absent or already closed, so it is dismissed only when present
                // and showing before the confirm checkbox is revealed.
                if (dialog != null && dialog.isShowing()) {
                    activityActiveAppManual.progressDialog.dismiss();
                }
                ((ActivityActiveAppManual) this.secondary).confirmSendManualSmsCheckBox.setVisibility(View.VISIBLE);
                return;
            case 16:
                ActivityActiveAppManual activityActiveAppManual3 = (ActivityActiveAppManual) this.secondary;
                Dialog dialog2 = activityActiveAppManual3.progressDialog;
                if (dialog2 != null && dialog2.isShowing()) {
                    activityActiveAppManual3.progressDialog.dismiss();
                }
                ((ActivityActiveAppManual) this.secondary).confirmSendManualSmsCheckBox.setVisibility(View.VISIBLE);
                return;
            case 17:
                // The listener slot is cleared before the removal. getInstance runs before
                // getRealm, and the list is reloaded only after the transaction returns.
                AppUtils.smsListener = null;
                RealmManager.getInstance(G.appContext);
                // primary holds the Item whose row the transaction deletes, and ItemRemoval
                // receives only its id.
                int itemId = ((Item) this.primary).getItemId();
                RealmManager.getRealm().executeTransaction(new ItemRemoval(itemId));
                ((ActivityManageHome) this.secondary).loadHomeItems();
                return;
            // Kind 18 waits 10 seconds on the main thread, then runs a CallbackTask built from
            // this handler, code 4 and the stored text.
            case 18:
                Handler handler = G.mainHandler;
                handler.postDelayed(new CallbackTask(this, 4, (String) this.primary), 10000L);
                return;
            // Kind 20 logs delivery, then does the same after the same 10-second delay with code
            // 5.
            case 20:
                Log.i("LOG", "sms delivered");
                Handler handler2 = G.mainHandler;
                handler2.postDelayed(new CallbackTask(this, 5, (String) this.primary), 10000L);
                return;
            // Other kinds, including 19, do nothing when the SMS is sent.
            default:
                return;
        }
    }

}
