package requests;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/**
 * The app's POST request: the form fields come from getParams() of each request class.
 */
public class HttpRequest extends StringRequest {

    /** Base of every request URL; a run may point it at another server. */
    public static String baseUrl = "https://api.example/";

    public HttpRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
    }
}
