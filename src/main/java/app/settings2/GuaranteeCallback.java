/*
 * Receives the result of WarrantyUserCheckRequest as a Volley listener for both the response and
 * the error case. Both paths hide the loading indicator. An error or a null body shows a toast. A
 * body is turned into an "<im:...>" command that is sent by SMS to the open home in a task posted
 * to a Handler.
 */
package app.settings2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talvitia.multivision45.R;
import com.talvitia.multivision45.app.G;
import app.data.RealmManager;
import app.pins.SmsSimUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import helpers.AlertHelper;
import utils.AppUtils;

public final class GuaranteeCallback implements Response.Listener<String>, Response.ErrorListener {

    /**
     * Used for the toast text and for the activity that sendSms receives.
     */
    public final GuaranteeFragment fragment;
    public final Context context;


    public GuaranteeCallback(GuaranteeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError){

        // hideLoading runs before anything else, so the indicator closes whatever the outcome.
        AppUtils.hideLoading();
        String error = fragment.getResources().getString( R.string.alert_recive_info);
        AppUtils.showToast(context, error);

    }

    @Override
    public final void onResponse(String response){

        Log.i("LOG", "Response:  " + response);
        AppUtils.hideLoading();

        // A null body falls through to the same toast as a network error.
        if( response != null ){

            // new Handler() uses the looper of the calling thread. Volley delivers responses on
            // the main thread by default, so the SMS send runs after this callback returns.
            Handler handler = new Handler();
            final String liveResponse = response;
            final GuaranteeFragment liveFragment = fragment;

            //============ Handle the response in a posted task. ==========//
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String goalCmd = "<im:";
                    // The check is case-insensitive. For example, a body containing "TRUE" gives
                    // "<im:0>", and a body of "false" gives "<im:1>".
                    if( liveResponse.toLowerCase().contains("true") ){
                        goalCmd += "0>";
                    }
                    else{
                        goalCmd += "1>";
                    }

                    SmsSimUtil selectedSim = SmsSimUtil.selectSim(G.openHomeId);
                    // liveFragment.getActivity() is read when the task runs, not when it is
                    // posted.
                    AlertHelper.sendSms(RealmManager.getInstance(G.appContext), G.openHomeId, selectedSim, liveFragment.getActivity(), goalCmd);
                }
            });

        }
        else
            AppUtils.showToast(context, fragment.getResources().getString( R.string.alert_recive_info));
    }

}
