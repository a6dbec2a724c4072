/*
 * Builds the request that GuaranteeFragment.requestWarranty queues. The constructor takes its URL
 * from the inherited baseUrl and keeps the code, which getParams returns with the response and
 * error callbacks attached.
 */
package app.settings2;

import java.util.HashMap;

import requests.HttpRequest;

//============ Sends the warranty code to the warranty check endpoint. ==========//
public final class WarrantyUserCheckRequest extends HttpRequest {

    public final String warrantyCode;


    public WarrantyUserCheckRequest(GuaranteeCallback listener, GuaranteeCallback errorListener, String goalCode) {
        super(baseUrl + "API/getWarrantyUserCheck", listener, errorListener);
        warrantyCode = goalCode;
    }

    @Override
    public final HashMap<String, String> getParams(){
        HashMap<String, String> params = new HashMap<>();
        params.put("warranty_code", warrantyCode);

        return params;
    }

}
