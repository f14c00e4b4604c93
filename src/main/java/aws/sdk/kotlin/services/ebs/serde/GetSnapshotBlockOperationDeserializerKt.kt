/*
 * Converts a failed GetSnapshotBlock response into a thrown exception. The restJson1 error parser
 * reads the error code from the headers and payload, and that code is mapped to a modeled
 * exception deserializer. The chosen exception gets error metadata attached and is then thrown. If
 * the error itself cannot be parsed, an EbsException is thrown instead.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.EbsException
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal fun throwGetSnapshotBlockError(context: ExecutionContext, call: HttpCall, payload: ByteArray?): Nothing {
    // The copied call pairs the response with the payload that was already read, and each
    // per-error deserializer receives that copy.
    val baseErrorResponse = call.response.withPayload(payload)
    val baseErrorCall = call.copy(response = baseErrorResponse)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        // When parsing fails, the metadata is attached with null error details, and the parse
        // exception is kept as the cause.
        throw EbsException("Failed to parse response as 'restJson1' error", ex).also {
            setAseErrorMetadata(it, baseErrorCall.response, null)
        }
    }
    // Map the error code to its modeled exception, falling back to the generic service exception
    val exception = when(errorDetails.code) {
        "RequestThrottledException" -> RequestThrottledExceptionDeserializer().deserialize(context, baseErrorCall, payload)
        "ServiceQuotaExceededException" -> ServiceQuotaExceededExceptionDeserializer().deserialize(context, baseErrorCall, payload)
        "AccessDeniedException" -> AccessDeniedExceptionDeserializer().deserialize(context, baseErrorCall, payload)
        "InternalServerException" -> InternalServerExceptionDeserializer().deserialize(context, baseErrorCall, payload)
        "ValidationException" -> ValidationExceptionDeserializer().deserialize(context, baseErrorCall, payload)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, baseErrorCall, payload)
        else -> EbsException(errorDetails.message)
    }
    // Metadata is attached to whichever exception was chosen, including the fallback. For example,
    // code ValidationException yields a ValidationException from its deserializer, while an
    // unlisted code such as ConflictException falls through to an EbsException that carries only
    // the message.
    setAseErrorMetadata(exception, baseErrorResponse, errorDetails)
    // The return type Nothing means every path ends in a throw.
    throw exception
}
