package unnamed;

public interface AdEventListener extends AdBaseInterface {

}
