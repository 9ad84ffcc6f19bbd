package unnamed;

/** The configuration handed to an {@link Initializer2}. */
public class InitConfig {
}
