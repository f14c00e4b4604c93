/*
 * Holds both halves of ListChangedBlocks parsing: throwListChangedBlocksError turns a failed
 * response into a typed exception and throws it, and deserializeListChangedBlocksOperationBody
 * walks a successful JSON body into the response builder. The error path parses the restJson1 code
 * and message, then picks the exception deserializer matching the code, falling back to
 * EbsException. The body path reads five fields by descriptor, building ChangedBlocks element by
 * element.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ChangedBlock
import aws.sdk.kotlin.services.ebs.model.EbsException
import aws.sdk.kotlin.services.ebs.model.ListChangedBlocksResponse
import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeList
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName
import aws.smithy.kotlin.runtime.time.TimestampFormat

/**
 * Returns Nothing, so callers need no code after the call; every path ends in a throw.
 */
internal fun throwListChangedBlocksError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The payload has already been read into bytes, so the response is wrapped with it and the
    // call copied, giving the exception deserializers and metadata the body.
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)

    val errorDetails: ErrorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // If the error body itself can't be parsed, a generic EbsException carrying the cause is
        // thrown, with metadata set from the response and no error details.
        throw EbsException("Failed to parse response as 'restJson1' error", ex).also {
            setAseErrorMetadata(it, wrappedCall.response, null)
        }
    }

    // A null code matches no branch and falls to else, as does any unlisted code; e.g. code
    // "ThrottlingError" yields an EbsException with the parsed message.
    val exception = when (errorDetails.code) {
        "RequestThrottledException" -> RequestThrottledExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ServiceQuotaExceededException" -> ServiceQuotaExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "AccessDeniedException" -> AccessDeniedExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "InternalServerException" -> InternalServerExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ValidationException" -> ValidationExceptionDeserializer().deserialize(context, wrappedCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        else -> EbsException(errorDetails.message)
    }
    // Metadata is set after the exception is built, covering both the typed and fallback cases.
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

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        loop@while (true) {
            when (findNextFieldIndex()) {
                BLOCKSIZE_DESCRIPTOR.index -> builder.blockSize = deserializeInt()
                // The list is read with the outer deserializer; each element goes through
                // deserializeChangedBlockDocument, and a null element such as [null] aborts the
                // whole response with DeserializationException.
                CHANGEDBLOCKS_DESCRIPTOR.index -> builder.changedBlocks = deserializer.deserializeList(CHANGEDBLOCKS_DESCRIPTOR) {
                    val col0 = mutableListOf<ChangedBlock>()
                    while (hasNextElement()) {
                        if (!nextHasValue()) throw DeserializationException("Invalid server response, missing required field from 'ChangedBlocks'.")
                        val el0 = deserializeChangedBlockDocument(deserializer)
                        col0.add(el0)
                    }
                    col0
                }
                // ExpiryTime is read as epoch seconds, e.g. 60 is one minute after the Unix epoch.
                EXPIRYTIME_DESCRIPTOR.index -> builder.expiryTime = deserializeInstant(TimestampFormat.EPOCH_SECONDS)
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                VOLUMESIZE_DESCRIPTOR.index -> builder.volumeSize = deserializeLong()
                // null means the object has ended; unknown keys fall through to skipValue.
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
