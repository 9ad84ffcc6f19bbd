// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush): no push service here; the actions/extras below deliver a push to JPushMessageReceiver.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    public static final String ACTION_COMMAND_RESULT = "cn.jpush.android.intent.COMMAND_RESULT";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_MSG_ID = "msg_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_ERROR_CODE = "error_code";

    /**
     * Does nothing here, as does setBadgeNumber, whereas JPush's versions start its push service
     * and set the launcher badge number.
     */
    public static void init(Context context) {
    }

    public static void setBadgeNumber(Context context, int number) {
    }
}
