// Stand-in for the runtime library's error details and the metadata kept on a service exception.
package aws.smithy.kotlin.runtime.awsprotocol

import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpResponse

data class ErrorDetails(val code: String?, val message: String?)

/** Base of a service's exceptions: holds what the error response said. */
open class ServiceException(message: String?, cause: Throwable?) : RuntimeException(message, cause) {
    var errorCode: String? = null
    var errorMessage: String? = null
    var httpResponse: HttpResponse? = null
}

/** The response again, with [payload] as its body, for a body that has already been read. */
fun HttpResponse.withPayload(payload: ByteArray?): HttpResponse =
    copy(body = payload?.let { HttpBody.Bytes(it) } ?: HttpBody.Empty)

fun setAseErrorMetadata(exception: ServiceException, response: HttpResponse, errorDetails: ErrorDetails?) {
    exception.errorCode = errorDetails?.code
    exception.errorMessage = errorDetails?.message
    exception.httpResponse = response
}
