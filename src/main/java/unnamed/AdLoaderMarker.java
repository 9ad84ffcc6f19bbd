/*
 * Marker interface that adds no members to the protobuf extendable-message-or-builder contract.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface AdLoaderMarker extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
