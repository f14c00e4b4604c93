// Stand-in for the runtime library's request builder: only the members this project calls, and
// the encoded path and query for a caller to read.
package aws.smithy.kotlin.runtime.http.request

import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

class HttpRequestBuilder {
    var method: HttpMethod = HttpMethod.GET
    val url = UrlBuilder()
    val headers = Headers()
    var body: HttpBody = HttpBody.Empty
}

class UrlBuilder {
    val path = PathBuilder()
    val parameters = ParametersBuilder()

    /** The encoded path, followed by the encoded query when there is one. */
    override fun toString(): String {
        val query = parameters.toString()
        return if (query.isEmpty()) "$path" else "$path?$query"
    }
}

class PathBuilder {
    private val segments = mutableListOf<String>()

    /** Adds segments that are already percent-encoded. */
    fun encodedSegments(block: MutableList<String>.() -> Unit) = segments.block()

    override fun toString(): String = segments.joinToString("/", prefix = "/")
}

class ParametersBuilder {
    private val pairs = mutableListOf<String>()

    inner class Decoded(private val encoding: PercentEncoding) {
        fun add(name: String, value: String) {
            pairs += encoding.encode(name) + "=" + encoding.encode(value)
        }
    }

    /** Adds plain names and values, each encoded with [encoding]. */
    fun decodedParameters(encoding: PercentEncoding, block: Decoded.() -> Unit) = Decoded(encoding).block()

    override fun toString(): String = pairs.joinToString("&")
}
