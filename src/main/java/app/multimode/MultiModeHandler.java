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

import androidx.cardview.widget.CardView;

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

/**
 * One class with many unrelated behaviours, selected by kind. The types held in primary and
 * secondary depend on which constructor set kind, and each method casts them without checking. So
 * a method must only be called on an instance built for its kind, or it throws ClassCastException.
 */
public final class MultiModeHandler implements l0.z_2, ResultListener {

    // Selects which of the behaviours below this instance performs.
    public int kind;
    public Object primary;
    public Object secondary;

    public MultiModeHandler(int kind) {
        this.kind = kind;
        // Kind 14 leaves both fields null. Every other kind passed here gets two fresh Rects.
        if (kind != 14) {
            this.primary = new Rect();
            this.secondary = new Rect();
            return;
        }
    }

    public MultiModeHandler(EditText editText) {
        kind = 0;
        this.primary = editText;
        this.secondary = new u0.b_2(editText);
    }

    public MultiModeHandler(TextView textView) {
        kind = 1;
        this.primary = null;
        this.secondary = null;
        if (textView != null) {
            this.primary = (TextView) textView;
            return;
        }
        // Throwing null raises NullPointerException, so a null view is rejected after both fields
        // were cleared.
        throw null;
    }

    public MultiModeHandler(CardView cardView) {
        kind = 2;
        this.secondary = cardView;
    }

    public MultiModeHandler(androidx.viewpager.widget.l_2 v_pager) {
        kind = 6;
        this.secondary = v_pager;
        this.primary = new Rect();
    }

    /**
     * The second array gives each value a position from 0 to 1, evenly spaced. Two values sit at 0
     * and 1.
     */
    public MultiModeHandler(int first, int second) {
        kind = 3;
        this.primary = new int[]{first, second};
        this.secondary = new float[]{0.0F, 1.0F};
    }

    /**
     * Three values sit at 0, 0.5 and 1.
     */
    public MultiModeHandler(int first, int second, int third) {
        kind = 3;
        this.primary = new int[]{first, second, third};
        this.secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Both lists must be the same length, holding Integer and Float. A shorter second list throws
     * IndexOutOfBoundsException. A null element throws on unboxing, and an element of another type
     * throws ClassCastException.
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

    public MultiModeHandler(String str, k1.p_2 target) {
        this(str, 7, target);
    }

    /**
     * The getClass() calls throw NullPointerException on a null argument before anything is
     * stored.
     */
    public MultiModeHandler(e2.d_2 shader, e2.d_2 shader2) {
        kind = 11;
        shader.getClass();
        shader2.getClass();
        if (!(0.0F <= 0.0F)) {
            throw new IllegalArgumentException();
        }
        this.primary = shader;
        this.secondary = shader2;
    }

    public MultiModeHandler(WindowInsetsAnimation.Bounds bounds) {
        kind = 5;
        this.primary = c0.c_2.c(bounds.getLowerBound());
        this.secondary = c0.c_2.c(bounds.getUpperBound());
    }

    public MultiModeHandler(androidx.fragment.app.b0_2 fragmentActivity) {
        kind = 22;
        this.primary = fragmentActivity;
    }

    public MultiModeHandler(Object first, int kind, Object delegate) {
        this.kind = kind;
        this.primary = first;
        this.secondary = delegate;
    }

    /**
     * The argument order is swapped compared with the constructor above: here the first argument
     * goes to secondary and the second to primary. Mixing the two up breaks every cast that
     * depends on kind.
     */
    public MultiModeHandler(Object first, Object delegate, int kind) {
        this.kind = kind;
        this.secondary = first;
        this.primary = delegate;
    }

    /**
     * A null connection gives null without calling the helper.
     */
    public final InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        u0.b_2 helper = (u0.b_2) this.secondary;
        InputConnection inputConnection2 = null;
        if (inputConnection != null) {
            inputConnection2 = helper.a.w(inputConnection, editorInfo);
        }
        return inputConnection2;
    }

    @Override
    public final l0.h2_2 f(View view, l0.h2_2 insets) {
        int childCount;
        l0.h2_2 childInsets;
        switch (kind) {
            case 6:
                l0.h2_2 childInsets2 = l0.a1_2.o(view, insets);
                // When this check on the dispatched insets holds, they are returned as they are
                // and children are not visited.
                if (childInsets2.a.m()) {
                    return childInsets2;
                }
                ((Rect) primary).left = childInsets2.b();
                ((Rect) primary).top = childInsets2.d();
                ((Rect) primary).right = childInsets2.c();
                ((Rect) primary).bottom = childInsets2.a();
                childCount = ((androidx.viewpager.widget.l_2) secondary).getChildCount();
                // The Rect was just reset from the parent's insets, so values from an earlier
                // dispatch do not carry over. Each side then keeps the minimum over all children.
                // For example, a parent left of 40 with children returning 0 and 40 gives 0. With
                // no children the parent's values pass through unchanged.
                for (int i = 0; i < childCount; i++) {
                    childInsets = l0.a1_2.b(((androidx.viewpager.widget.l_2) secondary).getChildAt(i), childInsets2);
                    ((Rect) primary).left = Math.min(childInsets.b(), ((Rect) primary).left);
                    ((Rect) primary).top = Math.min(childInsets.d(), ((Rect) primary).top);
                    ((Rect) primary).right = Math.min(childInsets.c(), ((Rect) primary).right);
                    ((Rect) primary).bottom = Math.min(childInsets.a(), ((Rect) primary).bottom);
                }
                // The result carries the per-side minima collected above.
                return childInsets2.f(((Rect) primary).left, ((Rect) primary).top, ((Rect) primary).right, ((Rect) primary).bottom);
            default:
                d.a1_2 insetsCallback = (d.a1_2) this.primary;
                c1.k0_2 relativePadding = (c1.k0_2) this.secondary;
                // These are the padding values held in relativePadding rather than the view's
                // current padding. Because of this, repeated inset dispatches replace the inset
                // part instead of adding to it again.
                int initialStart = relativePadding.a;
                int initialEnd = relativePadding.c;
                int initialBottom = relativePadding.d;
                l0.f2_2 insetsImpl = insets.a;
                c0.c_2 systemBarInsets = insetsImpl.f(7);
                c0.c_2 gestureInsets = insetsImpl.f(32);
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) insetsCallback.b;
                bottomSheetBehavior.w = systemBarInsets.b;
                boolean isRtl = h1.a_2.n(view);
                int paddingBottom = view.getPaddingBottom();
                int paddingLeft = view.getPaddingLeft();
                int paddingRight = view.getPaddingRight();
                if (bottomSheetBehavior.o) {
                    bottomSheetBehavior.v = insets.a();
                    paddingBottom = initialBottom + bottomSheetBehavior.v;
                }

                if (bottomSheetBehavior.p) {
                    // In right-to-left layouts start and end swap sides. For example, with start
                    // 16, end 8 and a left bar inset of 24, RTL gives 8 + 24 = 32 on the left and
                    // LTR gives 16 + 24 = 40.
                    paddingLeft = (isRtl ? initialEnd : initialStart) + systemBarInsets.a;
                }
                if (bottomSheetBehavior.q) {
                    paddingRight = (!isRtl ? initialEnd : initialStart) + systemBarInsets.c;
                }
                // The view's layout params must be MarginLayoutParams, or this cast throws.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                boolean layoutChanged = false;
                if (bottomSheetBehavior.s && marginLayoutParams.leftMargin != systemBarInsets.a) {
                    marginLayoutParams.leftMargin = systemBarInsets.a;
                    layoutChanged = true;
                }
                if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != systemBarInsets.c) {
                    marginLayoutParams.rightMargin = systemBarInsets.c;
                    layoutChanged = true;
                }
                // Margins are only written when they differ. setLayoutParams runs at most once.
                // The top-margin branch also applies any pending left or right change, because all
                // three edit the same params object.
                if (bottomSheetBehavior.u && marginLayoutParams.topMargin != systemBarInsets.b) {
                    marginLayoutParams.topMargin = systemBarInsets.b;
                    view.setLayoutParams(marginLayoutParams);
                } else {
                    if (layoutChanged) {
                        view.setLayoutParams(marginLayoutParams);
                    }
                }
                // Top padding is kept; only left, right and bottom follow the insets.
                view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
                if (insetsCallback.a) {
                    bottomSheetBehavior.m = gestureInsets.d;
                }
                // P() runs only when the bottom inset or the gesture inset may have changed the
                // stored values.
                if (bottomSheetBehavior.o || insetsCallback.a) {
                    bottomSheetBehavior.P();
                }
                return insets;
        }
    }

    /**
     * Number key listeners are returned unchanged; all others are wrapped.
     */
    public final KeyListener filterKeyListener(KeyListener keyListener) {
        if (!(keyListener instanceof NumberKeyListener)) {
            return ((u0.b_2) secondary).a.v(keyListener);
        }
        return keyListener;
    }

    public final void readStyleAttributes(AttributeSet attr, int defStyleAttr) {
        Context context = ((EditText) primary).getContext();
        boolean enabled = true;
        // Attribute 14 defaults to true when absent. The TypedArray is recycled in finally, so it
        // is released even if reading throws.
        TypedArray typedArray = context.obtainStyledAttributes(attr, c.a_2.i, defStyleAttr, 0);
        try {
            if (typedArray.hasValue(14)) {
                enabled = typedArray.getBoolean(14, true);
            }
        } finally {
            typedArray.recycle();
        }
        ((u0.b_2) secondary).a.t(enabled);
    }

    /**
     * The File is created on first call and cached in primary. This needs the Context constructor,
     * which leaves primary null. Only the path is built; nothing is created on disk here.
     */
    public final File getCacheDirectory() {
        if (primary == null) {
            primary = new File(((Context) secondary).getCacheDir(), "volley");
        }
        return (File) primary;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 5:
                // Only kind 5 has a custom form. Other kinds use Object's default.
                return "Bounds{lower=" + primary + " upper=" + secondary + "}";
            default:
                return super.toString();
        }
    }

    /**
     * f keeps the requested padding. The applied padding adds e to each side; for example, e.left
     * 4 and left 10 give 14.
     */
    public final void setContentPadding(int left, int top, int right, int bottom) {
        ((CardView) secondary).f.set(left, top, right, bottom);
        CardView cardView = (CardView) secondary;
        CardView.a(cardView, cardView.e.left + left, cardView.e.top + top, cardView.e.right + right, cardView.e.bottom + bottom);
    }

    /**
     * b of 0 posts a task carrying a; any other b posts a task carrying b. Both run on the
     * handler's thread, not the caller's.
     */
    public final void postResult(i0.g_2 result) {
        if (result.b == 0) {
            ((Handler) secondary).post(new i0.a_2(this, (d.x0_2) primary, result.a, 0));
            return;
        }
        ((Handler) secondary).post(new androidx.activity.g_2(result.b, 3, this, (d.x0_2) primary));
    }

    /**
     * This overwrites secondary with the listener. primary must be an Activity that is also the
     * fragment activity cast below. allowed is 0, so the title and the negative text are the only
     * inputs that can fail validation here.
     */
    public final void startAuthentication(AuthListener authListener) {
        secondary = authListener;
        String string = ((Activity) primary).getResources().getString(R.string.title_text_finger_print);
        String string3 = ((Activity) primary).getResources().getString(R.string.description_text_finger_print);
        String string4 = ((Activity) primary).getResources().getString(R.string.dialog_cancel);
        int allowed = 0;

        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        } else if (!AppUtils.isSupportedCombination(allowed)) {
            throw new IllegalArgumentException("Authenticator combination is unsupported on API "
                    + Build.VERSION.SDK_INT + ": " + allowed);
        } else if (TextUtils.isEmpty(string4)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        } else {
            TextUtils.isEmpty(string4);
            androidx.biometric.t_2 promptInfo = new androidx.biometric.t_2(string, null, string3, string4,
                    true, false, allowed);
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            androidx.fragment.app.b0_2 fragmentActivity;
            fragmentActivity = (androidx.fragment.app.b0_2) primary;
            androidx.biometric.u_2 callback = new androidx.biometric.u_2(1, this);
            if (fragmentActivity == null) {
                throw new IllegalArgumentException("FragmentActivity must not be null.");
            } else if (executorService == null) {
                throw new IllegalArgumentException("Executor must not be null.");
            } else {
                androidx.fragment.app.w0_2 fragmentManager = fragmentActivity
                        .getSupportFragmentManager();
                androidx.biometric.x_2 viewModel
                        = (androidx.biometric.x_2) new d.e_2(fragmentActivity).o(
                        androidx.biometric.x_2.class);
                viewModel.d = executorService;
                viewModel.e = callback;

                if (fragmentManager == null) {
                    Log.e("BiometricPromptCompat",
                            "Unable to start authentication. Client fragment manager was null.");
                } else if (fragmentManager.D()) {
                    Log.e("BiometricPromptCompat", "Unable to start authentication. Called"
                            + " after onSaveInstanceState().");
                } else {
                    androidx.biometric.o_2 biometricFragment
                            = (androidx.biometric.o_2) fragmentManager.v(
                            "androidx.biometric.BiometricFragment");
                    if (biometricFragment == null) {
                        biometricFragment = new androidx.biometric.o_2();
                        androidx.fragment.app.a_2 transaction
                                = new androidx.fragment.app.a_2(fragmentManager);
                        transaction.d(0,
                                biometricFragment, "androidx.biometric.BiometricFragment",
                                1);
                        transaction.g(true);

                        fragmentManager.s(true);
                        fragmentManager.w();
                    }

                    androidx.fragment.app.b0_2 activity = biometricFragment.getActivity();
                    if (activity == null) {
                        Log.e("BiometricFragment",
                                "Not launching prompt. Client activity was null.");
                    } else {
                        androidx.biometric.x_2 fragmentViewModel = biometricFragment.b;
                        fragmentViewModel.f = promptInfo;
                        int authenticators = promptInfo.g;
                        // A value of 0 is replaced by one of two fixed masks, chosen by
                        // promptInfo.f.
                        if (authenticators == 0) {
                            authenticators = promptInfo.f ? 33023 : 255;
                        }
                        int sdkInt = Build.VERSION.SDK_INT;
                        // A crypto object is made only on API 23 to 29 with authenticators 15;
                        // otherwise g is cleared. If creation fails, the failure is logged, g
                        // stays null and the prompt still goes ahead.
                        if (sdkInt >= 23
                                && sdkInt < 30
                                && authenticators == 15) {
                            g.h_2 crypto;
                            try {
                                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                keyStore.load(null);
                                KeyGenParameterSpec.Builder builder
                                        = androidx.biometric.z_2.b("androidxBiometric", 3);
                                androidx.biometric.z_2.d(builder);
                                androidx.biometric.z_2.e(builder);
                                KeyGenerator keyGenerator = KeyGenerator.getInstance(
                                        KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                                androidx.biometric.z_2.c(keyGenerator, androidx.biometric.z_2.a(builder));
                                keyGenerator.generateKey();
                                SecretKey secretKey = (SecretKey) keyStore.getKey("androidxBiometric", null);
                                Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                                        + "/"
                                        + KeyProperties.BLOCK_MODE_CBC + "/"
                                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                                crypto = new g.h_2(cipher);
                            } catch (NoSuchPaddingException
                                    | NoSuchAlgorithmException
                                    | CertificateException
                                    | KeyStoreException
                                    | InvalidKeyException
                                    | InvalidAlgorithmParameterException
                                    | UnrecoverableKeyException
                                    | IOException
                                    | NoSuchProviderException e) {
                                Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e);
                                crypto = null;
                            }
                            fragmentViewModel.g = crypto;
                        } else {
                            fragmentViewModel.g = null;
                        }

                        // k gets the device-credential text only when g() holds; otherwise it is
                        // cleared.
                        if (biometricFragment.g()) {
                            biometricFragment.b.k
                                    = biometricFragment.getString(
                                    R.string.confirm_device_credential_password);
                        } else {
                            biometricFragment.b.k = null;
                        }

                        // When the device cannot authenticate, the prompt is cancelled instead of shown.
                        authenticationAvailable:
                        {
                            // These labelled blocks pick the outcome. Breaking out of
                            // authenticationAvailable skips the cancel and goes on to show the
                            // prompt. Breaking out of authenticationUnavailable, or ending with a
                            // non-zero result, sets n, calls i() and returns. When g() is false
                            // the whole check is skipped and the prompt is shown.
                            if (sdkInt >= 21 && biometricFragment.g()) {
                                androidx.biometric.r_2 biometricManager = new androidx.biometric.r_2(
                                        new g.a_2(activity, 1));
                                authenticationUnavailable:
                                {
                                    int result;
                                    if (sdkInt >= 30) {
                                        BiometricManager platformManager = (BiometricManager) biometricManager.b;
                                        if (platformManager == null) {
                                            Log.e("BiometricManager",
                                                    "Failure in canAuthenticate(). BiometricManager was null.");
                                            break authenticationUnavailable;
                                        }
                                        result = androidx.biometric.q_2.a(platformManager, 255);
                                    } else {
                                        if (!AppUtils.isSupportedCombination(255)
                                                || AppUtils.getFingerprintManager(((g.a_2) biometricManager.a).a) == null) {
                                            break authenticationUnavailable;
                                        }
                                        if (AppUtils.isDeviceCredentialAllowed(255)) {
                                            if (AppUtils.isDeviceSecured(((g.a_2) biometricManager.a).a)) {
                                                break authenticationAvailable;
                                            }
                                            break authenticationUnavailable;
                                        }
                                        if (sdkInt == 29) {
                                            BiometricManager platformManager = (BiometricManager) biometricManager.b;
                                            if (platformManager == null) {
                                                Log.e("BiometricManager",
                                                        "Failure in canAuthenticate(). BiometricManager was null.");
                                                break authenticationUnavailable;
                                            }
                                            result = androidx.biometric.p_2.a(platformManager);
                                        } else if (sdkInt == 28) {
                                            Context context = ((g.a_2) biometricManager.a).a;
                                            if (Build.VERSION.SDK_INT < 23 || context == null
                                                    || context.getPackageManager() == null
                                                    || !androidx.biometric.i0_2.a(context.getPackageManager())) {
                                                break authenticationUnavailable;
                                            }
                                            if (AppUtils.isDeviceSecured(((g.a_2) biometricManager.a).a)) {
                                                if (biometricManager.a() == 0) {
                                                    break authenticationAvailable;
                                                }
                                                break authenticationUnavailable;
                                            }
                                            result = biometricManager.a();
                                        } else {
                                            result = biometricManager.a();
                                        }
                                    }
                                    if (result == 0) {
                                        break authenticationAvailable;
                                    }
                                }
                                // The device cannot authenticate, so n is set and the prompt is
                                // cancelled instead of shown.
                                biometricFragment.b.n = true;
                                biometricFragment.i();
                                return;
                            }
                        }
                        // When p is set the prompt is shown after 600 ms; otherwise it is shown at
                        // once.
                        if (biometricFragment.b.p) {
                            biometricFragment.a.postDelayed(
                                    new androidx.biometric.n_2(biometricFragment), 600L);
                        } else {
                            biometricFragment.n();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(String str) {
        // The result is passed on only when it differs from primary's text. In kind 15 primary is
        // a String; in the other kinds it is a StringBuilder, read as it is at call time.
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
            // Kinds 17, 18 and 20 ignore this callback.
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
            // Every kind not listed above lands here, and it needs secondary to be
            // ActivityNumberPhone2 and primary a StringBuilder.
            default:
                if (!str.equals(((StringBuilder) primary).toString())) {
                    ((ActivityNumberPhone2) secondary).handleReceivedSms(str);
                }
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (kind) {
            // Kinds 15 and 16 behave the same: dismiss the dialog if it is showing, then show the
            // checkbox.
            case 15:
                ActivityActiveAppManual activityActiveAppManual = (ActivityActiveAppManual) this.secondary;
                Dialog dialog = activityActiveAppManual.progressDialog;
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
                // The selection is cleared before the removal. getInstance runs before
                // getDatabase, and the list is reloaded only after execute returns.
                AppUtils.selectedItem = null;
                RealmManager.getInstance(G.appContext);
                int itemId = ((Item) this.primary).getItemId();
                RealmManager.getRealm().i(new ItemRemoval(itemId));
                ((ActivityManageHome) this.secondary).loadHomeItems();
                return;
            case 18:
                Handler handler = G.mainHandler;
                // The task runs on the main handler after 10 seconds, carrying primary's String.
                handler.postDelayed(new CallbackTask(this, 4, (String) this.primary), 10000L);
                return;
            case 20:
                Log.i("LOG", "sms delivered");
                Handler handler2 = G.mainHandler;
                handler2.postDelayed(new CallbackTask(this, 5, (String) this.primary), 10000L);
                return;
            // Kind 19 and all unlisted kinds do nothing on completion.
            default:
                return;
        }
    }

}
