package unnamed;

/** A service of the SDK found through {@link ServiceLocator}. */
public interface PermissionBase {
}
