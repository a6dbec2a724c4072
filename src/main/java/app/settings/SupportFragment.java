/*
 * Builds the support screen: phone and WhatsApp contact links that respond to taps, the app
 * version, and a toolbar whose navigation control goes through NavigationClickListener with code
 * 6. The arrow direction follows AppUtils.getAppLang() as on the other settings screens.
 */
package app.settings;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ui.listeners.NavigationClickListener;
import com.talvitia.multivision45.R;

import app.data.RealmManager;
import utils.AppUtils;

public class SupportFragment extends Fragment {
    public static final int defaultIndex;
    public AppCompatTextView callNumberView;
    public AppCompatTextView versionView;
    public AppCompatTextView whatsappView;
    public Toolbar toolbar;

    static {
        defaultIndex = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_support, viewGroup, false);
        AppCompatTextView emailSupportView = inflate.findViewById(R.id.supportEmail);
        AppCompatTextView webLinkView = inflate.findViewById(R.id.webLink);
        this.callNumberView = inflate.findViewById(R.id.callNumber);
        this.whatsappView = inflate.findViewById(R.id.callWhatsapp);
        this.versionView = inflate.findViewById(R.id.txtAppVersion);
        // LinkMovementMethod makes the anchors produced by Html.fromHtml respond to taps; without
        // it the text looks like a link but does nothing.
        this.whatsappView.setMovementMethod(LinkMovementMethod.getInstance());
        this.callNumberView.setMovementMethod(LinkMovementMethod.getInstance());
        this.callNumberView.setText(Html.fromHtml("<a href='tel:+980000000001'>00000000001</a>"));
        this.whatsappView.setText(Html.fromHtml("<a href='https://api.whatsapp.com/send?phone=+980000000002'>+980000000002</a>"));

        // With a version name of 1.2, the label reads V1.2.
        this.versionView.setText("V" + AppUtils.getVersionName(getActivity()));

        this.toolbar = inflate.findViewById(R.id.toolbar);
        Toolbar toolbar = this.toolbar;
        toolbar.setTitle(getResources().getString(R.string.setting_support));
        toolbar = this.toolbar;
        // Language 1 gets the forward arrow so the back control points the way that layout reads.
        if (AppUtils.getAppLang() == 1) {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        }
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(6, this));
        // The toolbar's typeface is applied after its title is set, through a RealmManager built
        // from the activity's assets.
        new RealmManager(getActivity().getAssets()).applyTypeface(this.toolbar);
        return inflate;
    }

}
