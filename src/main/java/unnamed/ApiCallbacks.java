package unnamed;

import com.android.volley.Response;

/** The Volley callbacks of the ad server requests. */
public final class ApiCallbacks {
    public interface ResponseListener<T> extends Response.Listener<T> {}

    public interface ErrorListener extends Response.ErrorListener {}
}
