package unnamed;

import org.json.JSONObject;

/** Signs a request payload. The signing key is not in the code: the payload goes unsigned. */
public final class RequestSigner {
    public static void sign(JSONObject payload) {
    }
}
