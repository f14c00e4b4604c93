/*
 * Decodes one JSON object into a Block. It declares a descriptor for each known key, walks the
 * object's keys in whatever order they arrive, stores the two known ones on a Block.Builder, skips
 * anything else, then builds the Block.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.Block
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Reads one Block object where the reader stands, so a list reader calls it for each element.
 */
internal fun deserializeBlockDocument(deserializer: Deserializer): Block {
    val builder = Block.Builder()
    // Descriptors are created anew on each call, and the object descriptor gives each field the
    // index that the when below matches on.
    val BLOCKINDEX_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("BlockIndex"))
    val BLOCKTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("BlockToken"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(BLOCKINDEX_DESCRIPTOR)
        field(BLOCKTOKEN_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            // Each pass consumes one key: a known key's value is read, and any other value is
            // skipped whole, nested arrays and objects included.
            when (findNextFieldIndex()) {
                // An absent key leaves the member null, and a repeated key keeps its last value.
                BLOCKINDEX_DESCRIPTOR.index -> builder.blockIndex = deserializeInt()
                BLOCKTOKEN_DESCRIPTOR.index -> builder.blockToken = deserializeString()
                // Null marks the end of the object, and only this break leaves the loop.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    builder.correctErrors()
    return builder.build()
}
