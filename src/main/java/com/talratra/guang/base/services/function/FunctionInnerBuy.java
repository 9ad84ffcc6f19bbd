/*
 * Declares an in-app purchase service whose operations report through callbacks: a SuccessCallback
 * typed to the result and a FailureCallback taking an ApiError. The default methods adapt a
 * PayParams request to the abstract pay methods, wrap their PayResult order number in an
 * OrderCallback, and pass failures on unchanged. The nested classes are the request, result and
 * error values these calls exchange.
 */
package com.talratra.guang.base.services.function;

import android.app.Activity;

import com.android.volley.VolleyError;

import org.json.JSONArray;

/** In-app purchase service (implemented by unnamed.InnerBuyServiceImpl, looked up through AppCore.getInnerBuy()). */
public interface FunctionInnerBuy {
    String getUserId();

    void setUserId(String userId);

    void queryListByKey(String orderNo, SuccessCallback<JSONArray> onSuccess, FailureCallback onFail);

    void queryDefaultList(SuccessCallback<JSONArray> onSuccess, FailureCallback onFail);

    void queryUserList(SuccessCallback<JSONArray> onSuccess, FailureCallback onFail);

    void verifyCode(String code, SuccessCallback<String> onSuccess, FailureCallback onFail);

    void pay(Activity activity, int type, PayRequest request, SuccessCallback<PayResult> onSuccess, FailureCallback onFail);

    void payWithTopActivity(PayRequest request, SuccessCallback<PayResult> onSuccess, FailureCallback onFail);

    void payByApp(PayRequest request, SuccessCallback<PayResult> onSuccess, FailureCallback onFail);

    /**
     * The only query here without a failure callback.
     */
    void queryBalance(SuccessCallback<BalanceInfo> onSuccess);

    void queryOrderStatus(String orderNo, SuccessCallback<OrderStatus> onSuccess, FailureCallback onFail);

    /** Pays the product of params with the given pay type in this activity. */
    default void payByType(Activity activity, int payType, PayParams params,
                           SuccessCallback<OrderCallback> onSuccess, FailureCallback onFail) {
        // Only params.goodsId reaches the PayRequest, as its product id; the success callback
        // receives the PayResult's order number wrapped in an OrderCallback, and onFail is handed
        // on unchanged.
        pay(activity, payType, new PayRequest(params.goodsId),
                result -> onSuccess.onSuccess(new OrderCallback(result.getOrderNo())), onFail);
    }

    /** Signs (subscribes to) the product of params from the top activity. */
    default void signPay(PayParams params, SuccessCallback<OrderCallback> onSuccess, FailureCallback onFail) {
        // Same adaptation as payByType, but through payWithTopActivity, so no activity or pay type
        // is given.
        payWithTopActivity(new PayRequest(params.goodsId),
                result -> onSuccess.onSuccess(new OrderCallback(result.getOrderNo())), onFail);
    }

    /** Not offered by this service: reports a failure. */
    default void purchase(String productId, SuccessCallback<Object> onSuccess, FailureCallback onFail) {
        // Calls onFail at once with code -1 and a null message; onSuccess is never called.
        onFail.onFailure(new ApiError(-1, null));
    }

    interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    interface FailureCallback {
        void onFailure(ApiError error);
    }

    class PayParams {
        public String goodsId;
        public int payMode;
    }

    class OrderCallback {
        private final String orderId;

        public OrderCallback(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderId() {
            return orderId;
        }
    }

    /** The product to pay for; price and remark are left to the server. */
    class PayRequest {
        /**
         * The product id is the only value a request holds.
         */
        private final String productId;

        public PayRequest(String productId) {
            this.productId = productId;
        }

        public String getProductId() {
            return productId;
        }

        /**
         * Returns null for every request, as does getRemark; neither value is stored.
         */
        public String getPrice() {
            return null;
        }

        public String getRemark() {
            return null;
        }
    }

    class PayResult {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    class BalanceInfo {
        private long balance;
        private String orderNo;

        public void setBalance(long balance) {
            this.balance = balance;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    /** Order state as the server returns it (parsed with fastjson). */
    class OrderStatus {
    }

    /**
     * A checked exception, so these methods deliver it through FailureCallback; none of them
     * declares it as thrown.
     */
    class ApiError extends Exception {
        private final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        public static ApiError fromError(VolleyError error) {
            // Uses the HTTP status of the response when Volley got one, e.g. 404 for a missing
            // page, and -1 when there was no response, as on a timeout; the message comes from the
            // VolleyError.
            int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
            return new ApiError(code, error.getMessage());
        }

        public int getCode() {
            return code;
        }
    }
}
