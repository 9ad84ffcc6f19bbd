/*
 * Sends a Volley request with an optional UTF-8 text body and hands the response body, decoded as
 * UTF-8, to the listener when Volley delivers it.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import java.nio.charset.StandardCharsets;

/** A Volley request that posts a text body and answers with text. */
public class TextRequest extends Request<String> {
    private final String body;
    private final Response.Listener<String> listener;

    public TextRequest(int method, String url, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public byte[] getBody() {
        // A null body makes getBody return null, so the request is sent without a body.
        return body != null ? body.getBytes(StandardCharsets.UTF_8) : null;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The bytes are decoded as UTF-8 whatever charset the response headers name; the cache
        // entry comes from HttpHeaderParser, so Volley's usual cache rules apply.
        return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener the parsed response is dropped without notice.
        if (listener != null) listener.onResponse(response);
    }
}
