// Stand-in for JPush's NotificationMessage (cn.jiguang.sdk:jpush): a notification arrived or opened.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId, notificationTitle, notificationContent, notificationExtras;
}
