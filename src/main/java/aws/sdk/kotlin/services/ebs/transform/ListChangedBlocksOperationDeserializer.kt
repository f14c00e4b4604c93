/*
 * Turns a ListChangedBlocks HTTP response into either a thrown exception or a filled
 * ListChangedBlocksResponse builder. throwListChangedBlocksError reads the whole body, gets the
 * restJson1 error code and message, and hands the call to the deserializer matching that code,
 * falling back to a plain EbsException. It never returns normally.
 * deserializeListChangedBlocksOperationBody walks the JSON object field by field and writes known
 * fields into the caller's builder, leaving fields absent from the JSON untouched.
 */
package aws.sdk.kotlin.services.ebs.transform

import aws.sdk.kotlin.services.ebs.model.ChangedBlock
import aws.sdk.kotlin.services.ebs.model.EbsException
import aws.sdk.kotlin.services.ebs.model.ListChangedBlocksResponse
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.Instant

internal suspend fun throwListChangedBlocksError(context: ExecutionContext, call: HttpCall): Nothing {
    // The body is read once into payload, and the wrapped response and call carry those bytes, so
    // the per-code deserializers below can read the body again.
    val payload = call.response.body.readAll()
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // If the error body or headers cannot be parsed, an EbsException wrapping the cause is
        // thrown, still tagged with response metadata from the wrapped response.
        throw EbsException("Failed to parse response as 'restJson1' error", ex).apply {
            setAseErrorMetadata(this, wrappedResponse)
        }
    }

    // An error code not listed here, including a missing one, yields a generic EbsException that
    // carries only the parsed message.
    val exception = when (errorDetails.code) {
        "RequestThrottledException" -> RequestThrottledExceptionDeserializer().deserialize(context, wrappedCall)
        "ServiceQuotaExceededException" -> ServiceQuotaExceededExceptionDeserializer().deserialize(context, wrappedCall)
        "AccessDeniedException" -> AccessDeniedExceptionDeserializer().deserialize(context, wrappedCall)
        "InternalServerException" -> InternalServerExceptionDeserializer().deserialize(context, wrappedCall)
        "ValidationException" -> ValidationExceptionDeserializer().deserialize(context, wrappedCall)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall)
        else -> EbsException(errorDetails.message)
    }
    // Metadata is attached after the when block, so the matched exceptions and the fallback
    // exception both carry the parsed error details.
    setAseErrorMetadata(exception, wrappedResponse, errorDetails)
    throw exception
}

internal fun deserializeListChangedBlocksOperationBody(builder: ListChangedBlocksResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)
    val BLOCKSIZE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("BlockSize"))
    val CHANGEDBLOCKS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("ChangedBlocks"))
    val EXPIRYTIME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("ExpiryTime"))
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val VOLUMESIZE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("VolumeSize"))
    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(BLOCKSIZE_DESCRIPTOR)
        field(CHANGEDBLOCKS_DESCRIPTOR)
        field(EXPIRYTIME_DESCRIPTOR)
        field(NEXTTOKEN_DESCRIPTOR)
        field(VOLUMESIZE_DESCRIPTOR)
    }

    // findNextFieldIndex returns the index of the next field's descriptor, null at the end of the
    // object, or another value for unknown keys.
    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                BLOCKSIZE_DESCRIPTOR.index -> builder.blockSize = deserializeInt()
                CHANGEDBLOCKS_DESCRIPTOR.index -> builder.changedBlocks = buildList<ChangedBlock> {
                    deserializer.deserializeList(CHANGEDBLOCKS_DESCRIPTOR) {
                        while (hasNextElement()) {
                            // A JSON null element is consumed and then dropped by the continue
                            // below, so [{...}, null, {...}] yields a list of two blocks.
                            val el0 = if (nextHasValue()) {
                                deserializeChangedBlockDocument(deserializer)
                            } else {
                                deserializeNull()
                                null
                            } ?: continue
                            add(el0)
                        }
                    }
                }
                // The timestamp is read as text and parsed as epoch seconds, so a value of 10
                // becomes the instant 10 seconds after the epoch.
                EXPIRYTIME_DESCRIPTOR.index -> builder.expiryTime = deserializeString().let { Instant.fromEpochSeconds(it) }
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                VOLUMESIZE_DESCRIPTOR.index -> builder.volumeSize = deserializeLong()
                // Null means the object has no more fields. Unknown keys go to skipValue, so extra
                // fields in a response do not break parsing.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
