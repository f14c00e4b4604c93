// Stand-in for the runtime library's HTTP types: only the members this project calls.
package aws.smithy.kotlin.runtime.http

import java.util.TreeMap

enum class HttpMethod { GET, POST, PUT }

data class HttpStatusCode(val value: Int)

fun HttpStatusCode.isSuccess(): Boolean = value in 200..299

/**
 * Header values by name; names are matched without regard to case.
 */
class Headers {
    private val values = TreeMap<String, MutableList<String>>(String.CASE_INSENSITIVE_ORDER)

    fun append(name: String, value: String) {
        values.getOrPut(name) { mutableListOf() }.add(value)
    }

    /** Appends the value only when no header of that name is there yet. */
    fun setMissing(name: String, value: String) {
        if (name !in values) append(name, value)
    }

    /** The first value of the header, or null when it is absent. */
    operator fun get(name: String): String? = values[name]?.first()

    override fun toString(): String = values.toString()
}

/** Bytes held in memory, as block data travels to and from the service. */
class ByteStream(val bytes: ByteArray)

sealed class HttpBody {
    object Empty : HttpBody()

    class Bytes(val bytes: ByteArray) : HttpBody()
}

/** The whole body, or null when there is none. */
suspend fun HttpBody.readAll(): ByteArray? = (this as? HttpBody.Bytes)?.bytes

fun HttpBody.toByteStream(): ByteStream? = (this as? HttpBody.Bytes)?.let { ByteStream(it.bytes) }

fun ByteStream.toHttpBody(): HttpBody = HttpBody.Bytes(bytes)

data class HttpResponse(val status: HttpStatusCode, val headers: Headers, val body: HttpBody)

data class HttpCall(val response: HttpResponse)
