package unnamed;

/**
 * Implementation of {@link ValueSupplier} that passes its field value to a check
 * and then returns it.
 */
public final class FieldSupplier implements ValueSupplier {

    public final Player value;

    public FieldSupplier(Player player) {
        value = player;
    }

    @Override
    public final Object get() {
        Player player = this.value;
        PlayerModule.Checks.check(player);
        return player;
    }
}
