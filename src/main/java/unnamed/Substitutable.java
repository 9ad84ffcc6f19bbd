/*
 * Declares substitute, which takes a TypeSubstitutor and returns a non-null T bound by
 * KotlinType2.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;

public interface Substitutable<T extends KotlinType2> {
  @NotNull
  T substitute(@NotNull TypeSubstitutor substitutor);
}
