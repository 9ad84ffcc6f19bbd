package unnamed;

import com.android.volley.VolleyError;

/** Callbacks of the preset-strategy request, in the form the dispatcher writes them. */
public final class CallbackTypes {
    @SuppressWarnings("rawtypes")
    public interface JsonCallback extends ApiCallbacks.ResponseListener {}

    public interface ErrorCallback extends ApiCallbacks.ErrorListener {
        void onError(VolleyError error);

        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }
}
