package unnamed;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A JSON request of the SDK: the body goes as JSON, the signed device payload as a header; the answer is a JSON object. */
public class JsonRequest2 extends JsonObjectRequest {
    private final String payload;

    public JsonRequest2(int method, String url, JSONObject body, String payload, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener, int flags) {
        super(method, url, body, listener, errorListener);
        this.payload = payload;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put(StringDecoder.decode(""), payload);
        return headers;
    }
}
