package unnamed;

/** Decides whether an event is sent, and watches the events recorded and called back. */
public interface SendFilter {
    int shouldSend(String eventName, String adId, String extra, boolean isHistoric, boolean isSearchRelated);

    void onEventCallback(String eventName, String adId, String eventDesc);

    void onRecordEvent(String eventName, String adId, String eventDesc, int eventCode, String sendDesc);
}
