// Stand-in for JPush's CustomMessage (cn.jiguang.sdk:jpush): a pass-through message delivered to onMessage.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId, title, message, extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId=" + messageId + ", title=" + title + ", message=" + message + ", extra=" + extra + "}";
    }
}
