package unnamed;

/** The SDK's state of the OAID lookup (3 got, 4 none). */
public final class AdSdkHelper {
    private static final AdSdkHelper instance = new AdSdkHelper();
    private int oaidState;

    public static AdSdkHelper getInstance() {
        return instance;
    }

    public void updateOaidState(int state) {
        oaidState = state;
    }
}
