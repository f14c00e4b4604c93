/*
 * Turns a failed GetSnapshotBlock response into a thrown exception. The body is read once, and the
 * error code found in the headers and payload picks a matching exception deserializer. Codes not
 * listed fall back to a plain EbsException that carries the parsed message. In both cases, error
 * metadata from the response is attached before the throw.
 */
package aws.sdk.kotlin.services.ebs.transform

import aws.sdk.kotlin.services.ebs.model.EbsException
import aws.smithy.kotlin.runtime.awsprotocol.json.RestJsonErrorDeserializer
import aws.smithy.kotlin.runtime.awsprotocol.setAseErrorMetadata
import aws.smithy.kotlin.runtime.awsprotocol.withPayload
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal suspend fun throwGetSnapshotBlockError(
    context: ExecutionContext,
    call: HttpCall,
): Nothing {
    val payload = call.response.body.readAll()
    // The response is rebuilt around the bytes already read, so each error deserializer can read
    // the same payload again through wrappedCall.
    val wrappedResponse = call.response.withPayload(payload)
    val wrappedCall = call.copy(response = wrappedResponse)
    val errorDetails = try {
        RestJsonErrorDeserializer.deserialize(call.response.headers, payload)
    } catch (ex: Exception) {
        throw EbsException("Failed to parse response as 'restJson1' error", ex).also {
            setAseErrorMetadata(it, wrappedResponse, null)
        }
    }
    // For example, code "ValidationException" runs ValidationExceptionDeserializer on wrappedCall,
    // while an unlisted code gives EbsException(errorDetails.message).
    val ex = when (errorDetails.code) {
        "RequestThrottledException" -> RequestThrottledExceptionDeserializer().deserialize(context, wrappedCall)
        "ServiceQuotaExceededException" -> ServiceQuotaExceededExceptionDeserializer().deserialize(context, wrappedCall)
        "AccessDeniedException" -> AccessDeniedExceptionDeserializer().deserialize(context, wrappedCall)
        "InternalServerException" -> InternalServerExceptionDeserializer().deserialize(context, wrappedCall)
        "ValidationException" -> ValidationExceptionDeserializer().deserialize(context, wrappedCall)
        "ResourceNotFoundException" -> ResourceNotFoundExceptionDeserializer().deserialize(context, wrappedCall)
        else -> EbsException(errorDetails.message)
    }
    // Metadata is attached to the exception after it is built, whichever branch built it.
    setAseErrorMetadata(ex, wrappedResponse, errorDetails)
    throw ex
}
