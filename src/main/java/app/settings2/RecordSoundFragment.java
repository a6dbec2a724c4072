/*
 * Builds the record-sound screen. Two image buttons and the toolbar navigation all share
 * CallPhoneClickListener, told apart by modes 0, 1 and 2. The toolbar gets its title, an arrow
 * chosen by the app language setting and a typeface from RealmManager. Services are started again
 * through AppUtils each time the fragment resumes, and fadeIn runs a short alpha animation on a
 * given image view.
 */
package app.settings2;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.anim.AlphaUpdateListener;
import app.data.RealmManager;
import app.ui.FadeListener;
import utils.AppUtils;

import com.talvitia.multivision45.R;

public class RecordSoundFragment extends Fragment {
    public static final int DEFAULT_ID = 0;
    public Toolbar toolbar;

    public AppCompatImageView recordButton;
    public AppCompatImageView testRecordButton;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater
                .inflate(R.layout.fragment_record_sound, container, false);

        recordButton = view.findViewById(R.id.btnRecordSound);
        testRecordButton = view.findViewById(R.id.btnTestRecordSound);
        // Mode 0 goes to the record button, 1 to the test button and 2 to the toolbar navigation
        // below; what each mode does is decided inside CallPhoneClickListener.
        recordButton.setOnClickListener(new CallPhoneClickListener(this, 0));
        testRecordButton.setOnClickListener(new CallPhoneClickListener(this, 1));
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_record_sound));
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        toolbar.setNavigationOnClickListener(new CallPhoneClickListener(this, 2));
        RealmManager realmManager = new RealmManager(getActivity().getAssets());
        realmManager.applyTypeface(toolbar);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the services are started whenever this
        // screen comes back to the foreground.
        AppUtils.startServices(getActivity().getApplicationContext());
    }

    public final void fadeIn(AppCompatImageView imgView) {
        // Animates from 0 to 1 over 100 ms with ease-in and ease-out; AlphaUpdateListener gets
        // each step for the view, and FadeListener gets the animator's lifecycle events with code
        // 2.
        ValueAnimator alphaAnimation = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimation.setDuration(100);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimation.addUpdateListener(new AlphaUpdateListener(imgView, 1));
        alphaAnimation.addListener(new FadeListener(this, 2, imgView));
        alphaAnimation.start();
    }
}
