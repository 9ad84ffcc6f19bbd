package unnamed;

/** Makes the load lane of an ad type. */
public interface AdFactory {
    AdChannel createChannel(String adType);
}
