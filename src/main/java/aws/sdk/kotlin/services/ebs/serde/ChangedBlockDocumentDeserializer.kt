/*
 * Decodes one JSON object into a ChangedBlock. It matches BlockIndex, FirstBlockToken and
 * SecondBlockToken by descriptor index in any order, skips every other key, and builds from
 * whatever was found. For example, {"BlockIndex":2,"SecondBlockToken":"s2"} yields index 2, a null
 * first token and "s2".
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ChangedBlock
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

/**
 * Reads one ChangedBlock object where the reader stands, so a list reader calls it for each element.
 */
internal fun deserializeChangedBlockDocument(deserializer: Deserializer): ChangedBlock {
    val builder = ChangedBlock.Builder()
    val BLOCKINDEX_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("BlockIndex"))
    val FIRSTBLOCKTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("FirstBlockToken"))
    val SECONDBLOCKTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("SecondBlockToken"))
    // Field order here sets each descriptor's index, which the when branches compare against.
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(BLOCKINDEX_DESCRIPTOR)
        field(FIRSTBLOCKTOKEN_DESCRIPTOR)
        field(SECONDBLOCKTOKEN_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            // Unknown keys such as "Extra":[true] between known ones are skipped whole, so the
            // keys after them still decode.
            when (findNextFieldIndex()) {
                // A missing key leaves its member null rather than failing, and a repeated key
                // keeps its last value.
                BLOCKINDEX_DESCRIPTOR.index -> builder.blockIndex = deserializeInt()
                FIRSTBLOCKTOKEN_DESCRIPTOR.index -> builder.firstBlockToken = deserializeString()
                SECONDBLOCKTOKEN_DESCRIPTOR.index -> builder.secondBlockToken = deserializeString()
                // Null means the closing brace was reached, so the labelled break ends the walk.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
    builder.correctErrors()
    return builder.build()
}
