/*
 * Supplies a fixed Component, passing it through AnimationView.ExoPlayerBuilder.checkNotNull on
 * each get call.
 */
package unnamed;

public final class SupplierWrapper implements ValueSupplier {
  public final Component value;

  public SupplierWrapper(Component value) {
    this.value = value;
  }


  @Override
  public final Object get() {
    Component var = this.value;
    AnimationView.ExoPlayerBuilder.checkNotNull(var);
    return var;
  }
}
