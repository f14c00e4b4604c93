/*
 * Parses ListSnapshotBlocks responses: the deserializer class checks the status, sends failures to
 * throwListSnapshotBlocksError, and otherwise fills a ListSnapshotBlocksResponse builder from the
 * JSON body. The error function parses the restJson1 code and message, picks a typed exception
 * deserializer by code or falls back to EbsException, sets metadata and throws. The body function
 * reads BlockSize, Blocks, ExpiryTime, NextToken and VolumeSize, building Blocks one element at a
 * time.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.Block
import aws.sdk.kotlin.services.ebs.model.EbsException
import aws.sdk.kotlin.services.ebs.model.ListSnapshotBlocksResponse
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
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

internal class ListSnapshotBlocksOperationDeserializer : HttpDeserializer.NonStreaming<ListSnapshotBlocksResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ListSnapshotBlocksResponse {
        // A non-success status throws here and never reaches the builder below.
        if (!call.response.status.isSuccess()) {
            throwListSnapshotBlocksError(context, call, payload)
        }

        val builder = ListSnapshotBlocksResponse.Builder()
        // An absent payload leaves every field unset before correctErrors() runs.
        if (payload != null) {
            deserializeListSnapshotBlocksOperationBody(builder, payload)
        }

        builder.correctErrors()
        return builder.build()
    }
}

/**
 * Always throws: either an EbsException for an unparseable body or the exception chosen from the
 * error code.
 */
internal fun throwListSnapshotBlocksError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // Wrapping the read bytes back into the response lets each exception deserializer and
    // setAseErrorMetadata see the body.
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // An unparseable error body becomes an EbsException with the cause attached and null error
        // details.
        throw EbsException("Failed to parse response as 'restJson1' error", ex).also { setAseErrorMetadata(it, wrappedCall.response, null) }
    }
    // A null code is mapped to "Unknown", which matches no branch, so it and any unlisted code
    // yield an EbsException with the parsed message.
    val e = when (errorDetails.code ?: "Unknown") {
        "RequestThrottledException" -> {
            RequestThrottledExceptionDeserializer().deserialize(context, wrappedCall, payload)
        }
        "ServiceQuotaExceededException" -> {
            ServiceQuotaExceededExceptionDeserializer().deserialize(context, wrappedCall, payload)
        }
        "AccessDeniedException" -> {
            AccessDeniedExceptionDeserializer().deserialize(context, wrappedCall, payload)
        }
        "InternalServerException" -> {
            InternalServerExceptionDeserializer().deserialize(context, wrappedCall, payload)
        }
        "ValidationException" -> {
            ValidationExceptionDeserializer().deserialize(context, wrappedCall, payload)
        }
        "ResourceNotFoundException" -> {
            ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall, payload)
        }
        else -> EbsException(errorDetails.message)
    }

    // Metadata is applied once to whichever exception was chosen, using the wrapped response and
    // parsed details.
    setAseErrorMetadata(e, wrappedResponse, errorDetails)
    throw e
}

internal fun deserializeListSnapshotBlocksOperationBody(builder: ListSnapshotBlocksResponse.Builder, payload: ByteArray) {
    val deserializer = JsonDeserializer(payload)

    val BLOCKSIZE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Integer, JsonSerialName("BlockSize"))
    val BLOCKS_DESCRIPTOR = SdkFieldDescriptor(SerialKind.List, JsonSerialName("Blocks"))
    val EXPIRYTIME_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Timestamp, JsonSerialName("ExpiryTime"))
    val NEXTTOKEN_DESCRIPTOR = SdkFieldDescriptor(SerialKind.String, JsonSerialName("NextToken"))
    val VOLUMESIZE_DESCRIPTOR = SdkFieldDescriptor(SerialKind.Long, JsonSerialName("VolumeSize"))

    val OBJ_DESCRIPTOR = SdkObjectDescriptor.build {
        field(BLOCKSIZE_DESCRIPTOR)
        field(BLOCKS_DESCRIPTOR)
        field(EXPIRYTIME_DESCRIPTOR)
        field(NEXTTOKEN_DESCRIPTOR)
        field(VOLUMESIZE_DESCRIPTOR)
    }

    deserializer.deserializeStruct(OBJ_DESCRIPTOR) {
        // Each pass reads one key: a known index stores its value, null ends the object, and other
        // keys are skipped.
        loop@ while (true) {
            when (findNextFieldIndex()) {
                BLOCKSIZE_DESCRIPTOR.index -> builder.blockSize = deserializeInt()
                // Elements are read with the outer deserializer; a null entry such as "Blocks":
                // [null] throws before assignment, so a partial list is never stored.
                BLOCKS_DESCRIPTOR.index -> builder.blocks = deserializer.deserializeList(BLOCKS_DESCRIPTOR) {
                    val col0 = mutableListOf<Block>()
                    while (hasNextElement()) {
                        if (!nextHasValue()) {
                            throw DeserializationException("Invalid server response, missing required field from 'Blocks'.")
                        }
                        val el0 = deserializeBlockDocument(deserializer)
                        col0.add(el0)
                    }
                    col0
                }
                // Read as epoch seconds, e.g. 90 is ninety seconds after the Unix epoch.
                EXPIRYTIME_DESCRIPTOR.index -> builder.expiryTime = deserializeInstant(TimestampFormat.EPOCH_SECONDS)
                NEXTTOKEN_DESCRIPTOR.index -> builder.nextToken = deserializeString()
                VOLUMESIZE_DESCRIPTOR.index -> builder.volumeSize = deserializeLong()
                null -> break@loop
                else -> skipValue()
            }
        }
    }
}
