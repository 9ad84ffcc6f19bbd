/*
 * Describes a callable declaration with a required owner, containing class descriptor, non-null
 * return type and type parameter list, plus a nullable result of applying a type substitutor and a
 * suspend flag.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CallableSignature extends CallableDeclaration {
   @NotNull
   DeclarationOwner getOwner();

   @NotNull
   ClassDescriptor2 getContainer();

   @Override
   @NotNull
   KotlinType3 getReturnType();

   @Override
   @NotNull
   List<TypeParameterInfo> getTypeParameters();

   @Nullable
   CallableSignature substitute(@NotNull TypeSubstitutor substitutor);

   boolean isSuspend();
}
