/*
 * Turns a PutSnapshotBlock HTTP response into either a response object or a thrown exception. The
 * deserializer checks the status first. On success it copies two response headers into the result.
 * On failure it hands off to throwPutSnapshotBlockError, which parses the restJson1 error body,
 * picks an exception deserializer by error code, attaches error metadata, and throws.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ChecksumAlgorithm
import aws.sdk.kotlin.services.ebs.model.EbsException
import aws.sdk.kotlin.services.ebs.model.PutSnapshotBlockResponse
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * Returns Nothing, so every path through this function ends in a throw.
 */
internal fun throwPutSnapshotBlockError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The already-read payload is reattached to the response. The exception deserializers and the
    // metadata then work from these bytes rather than the original body.
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        throw EbsException("Failed to parse response as 'restJson1' error", ex).also { setAseErrorMetadata(it, wrappedCall.response, null) }
    }
    // A missing code becomes "Unknown", which matches none of the listed names. It falls through
    // to the else branch, as does any unlisted code, and yields a plain EbsException carrying the
    // parsed message.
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

    // Metadata is attached on every branch, including the generic fallback, before the exception
    // is thrown.
    setAseErrorMetadata(e, wrappedResponse, errorDetails)
    throw e
}

class PutSnapshotBlockOperationDeserializer : HttpDeserializer.NonStreaming<PutSnapshotBlockResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): PutSnapshotBlockResponse {
        // Any non-success status leaves the method here through the throwing helper, so the lines
        // below only run for successful responses.
        if (!call.response.status.isSuccess()) throwPutSnapshotBlockError(context, call, payload)
        val builder = PutSnapshotBlockResponse.Builder()
        builder.checksum = call.response.headers["x-amz-Checksum"]
        // The algorithm header, when present, is mapped through ChecksumAlgorithm.fromValue. A
        // missing header leaves the field null.
        builder.checksumAlgorithm = call.response.headers["x-amz-Checksum-Algorithm"]?.let { ChecksumAlgorithm.fromValue(it) }
        builder.correctErrors()
        return builder.build()
    }
}
