/*
 * Builds an HttpCall for the tests whose response has the given status, optional body text and
 * header pairs, with HttpBody.Empty used when there is no body.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpResponse
import aws.smithy.kotlin.runtime.http.HttpStatusCode

/** A call whose response is what the service would send. */
fun call(status: Int, body: String? = null, vararg headers: Pair<String, String>): HttpCall {
    // Each pair is appended to the response headers in the given order.
    val responseHeaders = Headers().apply { headers.forEach { (name, value) -> append(name, value) } }
    // The body string becomes UTF-8 bytes; null gives HttpBody.Empty, as in the PutSnapshotBlock
    // 201 case.
    val responseBody = body?.let { HttpBody.Bytes(it.toByteArray()) } ?: HttpBody.Empty
    return HttpCall(HttpResponse(HttpStatusCode(status), responseHeaders, responseBody))
}
