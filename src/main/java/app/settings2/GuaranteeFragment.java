/*
 * Shows the warranty screen for the home in G.openHomeId. refreshView reads that home's stored
 * Item and switches between an enable row and a code row. GuaranteeClickListener either sends an
 * SMS asking for a code or calls requestWarranty, which queues a WarrantyUserCheckRequest carrying
 * the stored code. GuaranteeCallback then turns the server's answer into an SMS command. The
 * public view fields stay null until onCreateView has run, and refreshView needs them.
 */
package app.settings2;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import app.data.Item;
import app.data.RealmManager;

import com.android.volley.RequestQueue;
import permissions.PermissionUtils;
import requests.HttpRequest;
import utils.AppUtils;

/**
 * Which rows are visible depends on the item stored under G.openHomeId, as set by refreshView.
 */
public class GuaranteeFragment extends Fragment {

    /**
     * Listener base index: 0 is back, 1 is the SMS code request, and 2 is the server check.
     */
    public static final int DEFAULT_INDEX = 0;
    public androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Made visible by the enable click, and by refreshView when there is no code and the selected
     * flag is set.
     */
    public androidx.appcompat.widget.AppCompatTextView txtWait;
    public androidx.appcompat.widget.AppCompatTextView txtEnableWarranty;
    public androidx.appcompat.widget.AppCompatEditText codeEdit;
    public androidx.appcompat.widget.AppCompatButton sendEnButton;
    public androidx.appcompat.widget.AppCompatButton sendCodeButton;

    public LinearLayout enableLayout;
    public LinearLayout editLayout;
    public LinearLayout sendLayout;

    /**
     * Assigned in requestWarranty; it stays null until a request has been sent.
     */
    public RequestQueue requestQueue;


    /**
     * With a stored alt link, the code row shows that link along with either the send row (Item
     * not visible) or txtEnableWarranty (Item visible). Without an alt link, only the enable row
     * shows.
     */
    public final void refreshView(){

        // A missing Item, or one whose alt link is null, leaves goalCode null and takes the enable
        // branch.
        Item state = RealmManager.getInstance(G.appContext).getItem( G.openHomeId );
        String goalCode = null;
        if( state != null ){
            goalCode = state.getAltLink();
        }

        Item plusState = RealmManager.getInstance(G.appContext).getItem( G.openHomeId );
        // A null Item makes this flag false, and the same holds for isGuaranteeEnable below.
        final boolean isLocationEnable =  ( ( plusState != null &&
                plusState.getVisible() ));

        Item enState = RealmManager.getInstance(G.appContext).getItem( G.openHomeId );
        final boolean isGuaranteeEnable =  ( ( enState != null &&
                enState.getSelected() ));



        // Hidden up front so that every branch starts from GONE.
        txtEnableWarranty.setVisibility(View.GONE);

        if( goalCode != null ){

            enableLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);

            codeEdit.setText(goalCode);

            // Example: link set and getVisible true hides the enable and send rows and shows the
            // code row plus txtEnableWarranty. In this branch txtWait keeps whatever visibility it
            // already had.
            if( isLocationEnable ){
                sendLayout.setVisibility(View.GONE);
                txtEnableWarranty.setVisibility(View.VISIBLE);
            }
            else{
                sendLayout.setVisibility(View.VISIBLE);
                txtEnableWarranty.setVisibility(View.GONE);
            }
        }
        else{

            // Without a code, only the enable row shows, plus txtWait while the request flag is set,
            // matching what the enable click displays.
            enableLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            sendLayout.setVisibility(View.GONE);

            if( isGuaranteeEnable )
                txtWait.setVisibility(View.VISIBLE);
            else
                txtWait.setVisibility(View.GONE);

        }

    }

    /**
     * A request is sent only when both permissions are granted, the network is available and the
     * Item has an alt link. With no link, it returns silently, with no request and no message.
     */
    public final void requestWarranty(){

        // Check network permissions
        if (PermissionUtils.hasPermission(G.currentActivity, Manifest.permission.ACCESS_NETWORK_STATE ) &&
        PermissionUtils.hasPermission(G.currentActivity, Manifest.permission.INTERNET ) ) {

            Context context = G.appContext;
            if( !AppUtils.isNetworkAvailable(G.appContext) ) {
                String error = getResources().getString( R.string.alert_network_conn);
                AppUtils.showToast(G.appContext, error);
                // On the offline path the loading indicator is hidden here. After a request,
                // GuaranteeCallback hides it instead.
                AppUtils.hideLoading();
            }
            else{

                RealmManager realm = RealmManager.getInstance(G.appContext);
                Item state = realm.getItem( G.openHomeId );
                String goalCode = null;
                if( state != null ){
                    goalCode = state.getAltLink();
                }
                if( goalCode != null ){

                   // The queue comes from AppUtils and is kept in requestQueue.
                   requestQueue = AppUtils.getRequestQueue(context);

                   // Two separate GuaranteeCallback instances are passed: the first handles the
                   // response and the second the error. Both hold this fragment and the
                   // application context.
                   HttpRequest sendRequest = new WarrantyUserCheckRequest( new GuaranteeCallback(this,context),  new GuaranteeCallback(this,context), goalCode);
                   requestQueue.add(sendRequest);

                }
            }
        }
        else{
            // Asks for both permissions with request code 4. The warranty check is not retried
            // here, so another tap on sendCodeButton is needed after the grant.
            PermissionUtils.requestPermission(G.currentActivity, null,
                    new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET},
                    4);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guarantee, container, false);

        //----- LinearLayouts ----- //
        enableLayout = view.findViewById(R.id.layoutEnGuarantee);
        editLayout = view.findViewById(R.id.layoutGuaranteeEdt);
        sendLayout = view.findViewById(R.id.layoutSendGuarantee);

        //----- Edit texts ----- //
        codeEdit = view.findViewById(R.id.edtGuaranteeCode);
        final AppCompatEditText numberEdit = view.findViewById(R.id.edtNumberForSendGuarantee);

        //----- Buttons ----- //
        sendEnButton = view.findViewById(R.id.btnSendEnGurantee);
        sendCodeButton = view.findViewById(R.id.btnSendGuaranteeCode);

        //----- Text view ----- //
        txtWait = view.findViewById(R.id.txtWait);
        txtEnableWarranty = view.findViewById(R.id.txtEnableWarranty);

        //----- Set listeners ----- //
        sendEnButton.setOnClickListener( new GuaranteeClickListener(this, DEFAULT_INDEX+1) );
        // Index 2 makes this button call requestWarranty; index 1 on sendEnButton sends the SMS
        // code request.
        sendCodeButton.setOnClickListener( new GuaranteeClickListener(this, DEFAULT_INDEX+2) );

        //============ Show the layouts that match the stored warranty state. ==========//
        refreshView();

        //------ Toolbar ----- //
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.setting_guarantee));
        // Right-to-left languages get the forward arrow, as on the other settings screens.
        if( AppUtils.getAppLang() == View.LAYOUT_DIRECTION_RTL )
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_forward_24);
        else
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        // Index 0 selects GuaranteeClickListener's back branch.
        toolbar.setNavigationOnClickListener(new GuaranteeClickListener(this, DEFAULT_INDEX));
        new RealmManager(getActivity().getAssets()).applyTypeface(toolbar);

        return view;
    }

}
