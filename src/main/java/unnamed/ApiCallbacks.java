package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The Volley callbacks of the ad server requests. */
public final class ApiCallbacks {
    public interface ResponseListener<T> extends Response.Listener<T> {}

    public interface ErrorListener extends Response.ErrorListener {
        default void onError(VolleyError error) {
            onErrorResponse(error);
        }
    }
}
