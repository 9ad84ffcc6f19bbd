package unnamed;

public interface AdEventListener<T> extends AdBaseInterface {

    default void onRevenueChanged(String a0) { }
}
