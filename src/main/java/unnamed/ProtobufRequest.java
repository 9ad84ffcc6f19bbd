/*
 * Builds and sends a Volley request whose body is an optional protobuf message and whose reply is
 * parsed into the type of a prototype message. The builder collects the prototype, the body
 * message and a flag, and `create` checks them before constructing the outer request.
 * `createRequest` then wraps these in a `ProtobufNetworkRequest`, whose callbacks feed back into
 * the outer `onResponse` and `onError`. Those log when logging is enabled and then forward to the
 * listeners held by `BaseRequest`. The flag decides whether the reply is parsed directly or first
 * unwrapped from a `NetProtobuf.Response` envelope.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * `message` is never sent; it serves only as the prototype that fixes the reply type.
 * `extraMessage` becomes the request body and may be null.
 */
public class ProtobufRequest<T extends Message> extends BaseRequest<ProtobufRequest<T>, T> {
  private final Message             extraMessage;
  private final T                   message;
  private       boolean             compressed;

  public ProtobufRequest(ProtobufRequestBuilder<T> builder) {
    super(builder);
    extraMessage = ProtobufRequestBuilder.getExtraMessage(builder);
    message = (T) ProtobufRequestBuilder.getMessage(builder);
    compressed = ProtobufRequestBuilder.isCompressed(builder);
    // The retry counter inherited from `BaseRequest` starts at zero for each new request.
    retryCount = 0;
  }

  /**
   * The builder receives the request queue from `ConfigProvider` and already carries the
   * prototype, so callers only add the URL, an optional body and the flag.
   */
  public static <T extends Message> ProtobufRequestBuilder<T> newBuilder(Context context, T message) {
    return ProtobufRequestBuilder.withMessage(new ProtobufRequestBuilder<>(context, ConfigProvider.getRequestQueue(context)), message);
  }

  /**
   * Logs the failed call's method, URL, body as JSON and tag when logging is on, then passes the
   * same error to the error listener; with no listener, the error is only logged.
   */
  private void onError(String requestTag, VolleyError error) {
    if (AdLogger.isEnabled()) {
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + method);
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + url);
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + (extraMessage != null ? new JsonFormat().printToString(extraMessage) : ""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + requestTag);
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    if (errorListener != null) {
      errorListener.onErrorResponse(error);
    }
  }

  private void onResponse(String requestTag, Message response) {
    if (AdLogger.isEnabled()) {
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + method);
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + url);
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + (extraMessage != null ? new JsonFormat().printToString(extraMessage) : ""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + requestTag);
      // A non-null reply is printed as JSON unless its simple class name matches either of the two
      // decoded names; a null reply takes the else branch.
      if (response != null && !response.getClass().getSimpleName().equals(StringDecoder.decode("")) && !response.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
        AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(response));
      } else {
        AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
      }
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    if (responseListener != null) {
      ((ApiCallbacks.ResponseListener<Message>) responseListener).onResponse(response);
    }
  }

  @Override
  public Request<?> createRequest(String requestTag, JSONObject params) {
    // Arguments are passed by position, so the tag becomes the header value, `extraMessage` the
    // body, `message` the prototype and `compressed` the raw-bytes switch.
    Request<?> request = new ProtobufNetworkRequest<>(method, url, requestTag, extraMessage, message, compressed, new ApiCallbacks.ResponseListener<Message>() {
      @Override
      public void onResponse(Message response) {
        ProtobufRequest.this.onResponse(requestTag, response);
      }
    }, new ApiCallbacks.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        ProtobufRequest.this.onError(requestTag, error);
      }
    });

    // Without a caller policy, the request gets a 10 000 ms timeout and one retry. With a
    // multiplier of 1, Volley doubles the timeout to 20 000 ms for that retry.
    if (retryPolicy != null) {
      request.setRetryPolicy(retryPolicy);
    } else {
      request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1F));
    }

    if (AdLogger.isEnabled()) {
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + method);
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + url);
      // `params` appears only in this log; it is never sent. When it is null, the body message is
      // logged instead.
      if (params != null) {
        AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + params.toString());
      } else {
        AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + (extraMessage != null ? new JsonFormat().printToString(extraMessage) : ""));
      }
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode("") + requestTag);
      AdLogger.print(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    return request;
  }

  public static class ProtobufRequestBuilder<T extends Message> extends BaseRequest.BaseBuilder {
    private T       message;
    private Message extraMessage;
    private boolean compressed = false;

    private ProtobufRequestBuilder(Context context, RequestQueue queue) {
      super(context, queue);
    }

    public static ProtobufRequestBuilder withMessage(ProtobufRequestBuilder builder, Message message) {
      return builder.setMessage(message);
    }

    public static boolean isCompressed(ProtobufRequestBuilder builder) {
      return builder.compressed;
    }

    private ProtobufRequestBuilder<T> setMessage(T message) {
      this.message = message;
      return this;
    }

    public static Message getMessage(ProtobufRequestBuilder builder) {
      return builder.message;
    }

    public static Message getExtraMessage(ProtobufRequestBuilder builder) {
      return builder.extraMessage;
    }

    public ProtobufRequestBuilder<T> enableCompression() {
      compressed = true;
      return this;
    }

    @Override
    public BaseRequest build() {
      return create();
    }

    /**
     * Shared by `build` and `create`: it fills in an empty `JSONObject` for missing params, then
     * requires a URL. With a null URL, it throws `IllegalArgumentException` before any request
     * object exists.
     */
    public ProtobufRequest<T> create() {
      if (params == null) {
        params = new JSONObject();
      }

      if (url == null) {
        throw new IllegalArgumentException(StringDecoder.decode(""));
      }

      return new ProtobufRequest<>(this);
    }

    /**
     * Replaces any earlier body message; passing null leaves the request without a body.
     */
    public <M extends Message> ProtobufRequestBuilder<T> setExtraMessage(M message) {
      extraMessage = message;
      return this;
    }
  }

  public static class ProtobufNetworkRequest<T extends Message> extends Request<byte[]> {
    public static final int FLAG_NONE   = 0;
    private final       Object lock     = new Object();
    private final       String authHeader;
    private final       MessageLite requestBody;
    private final       ApiCallbacks.ResponseListener<T> listener;
    private final       T prototype;
    private final       boolean rawBytes;

    /**
     * `rawBytes` chooses how `parseBytes` reads the reply. `authHeader` is sent as a header only
     * when it is non-empty.
     */
    public ProtobufNetworkRequest(int method, String url, String authHeader, MessageLite requestBody, T responsePrototype, boolean rawBytes, ApiCallbacks.ResponseListener<T> listener, @Nullable ApiCallbacks.ErrorListener errorListener) {
      super(method, url, errorListener);
      this.authHeader = authHeader;
      this.requestBody = requestBody;
      this.listener = listener;
      this.prototype = responsePrototype;
      this.rawBytes = rawBytes;
    }

    @Override
    public void deliverResponse(byte[] response) {
      // Volley calls this on its delivery thread. Every decode, and the listener call, happens
      // from here rather than in `parseNetworkResponse`.
      parseBytes(response);
    }

    // Parses the payload as the prototype's message type and hands it to the listener outside the lock.
    private void deliverBytes(ByteString data) throws InvalidProtocolBufferException {
      if (listener != null) {
        ApiCallbacks.ResponseListener<T> responseListener;
        synchronized (lock) {
          responseListener = listener;
        }
        responseListener.onResponse((T) prototype.newBuilderForType().mergeFrom(data).build());
      }
    }

    public void parseBytes(byte[] data) {
      try {
        // In raw mode, the whole body is parsed as the prototype's type. Otherwise the body must
        // be an envelope whose `data` field holds the message bytes.
        if (rawBytes) {
          deliverBytes(ByteString.copyFrom(data));
        } else {
          NetProtobuf.Response response = NetProtobuf.Response.parseFrom(data);
          if (AdLogger.isEnabled()) {
            int length = response.getData().size();
            // The division is integer division, so payloads up to 7 999 bytes print in full (7 999
            // / 1000 = 7). From 8 000 bytes on, only the size in thousands is logged, for example
            // 12 for 12 500.
            if (length / 1000 <= 7) {
              AdLogger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(response));
            } else {
              AdLogger.printInfo(StringDecoder.decode(""), StringDecoder.decode("") + length / 1000 + StringDecoder.decode(""));
            }
          }
          // A code of 0 means success and its data goes to the listener. Any other code becomes a
          // `YGServerError` that carries the server's code and message.
          if (response.getCode() == 0) {
            deliverBytes(response.getData());
          } else {
            YGServerError error = new YGServerError();
            error.setErrorCode(response.getCode());
            error.setMessage(response.getMsg());
            deliverError(error);
          }
        }
      } catch (Throwable e) {
        if (AdLogger.isEnabled()) {
          e.printStackTrace();
        }
        ParseError ex = new ParseError(e);
        ex.setStackTrace(e.getStackTrace());
        deliverError(ex);
      }
    }

    @Override
    public byte[] getBody() {
      // Without a body message, this returns null, and Volley then writes no request body.
      if (requestBody != null) {
        return requestBody.toByteArray();
      } else {
        return null;
      }
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
      try {
        // Only the raw bytes and cache headers are kept here, because decoding is deferred to
        // `deliverResponse`.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
      } catch (Exception e) {
        return Response.error(new ParseError(e));
      }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
      // A non-empty header value yields a map holding only that one entry, which replaces the
      // headers from `super`. A null or empty value falls back to `super.getHeaders()`.
      if (!TextUtils.isEmpty(authHeader)) {
        Map<String, String> headers = new HashMap<>();
        headers.put(StringDecoder.decode(""), authHeader);
        return headers;
      } else {
        return super.getHeaders();
      }
    }

    @Override
    public String getBodyContentType() {
      return StringDecoder.decode("");
    }
  }
}
