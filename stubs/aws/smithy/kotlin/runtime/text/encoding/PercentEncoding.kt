// Stand-in for the runtime library's percent-encoding (RFC 3986) of UTF-8 bytes.
package aws.smithy.kotlin.runtime.text.encoding

class PercentEncoding private constructor(private val keep: Set<Char>) {
    fun encode(decoded: String): String = buildString {
        for (byte in decoded.toByteArray(Charsets.UTF_8)) {
            val code = byte.toInt() and 0xff
            if (code.toChar() in keep) append(code.toChar()) else append("%%%02X".format(code))
        }
    }

    companion object {
        private val UNRESERVED = ('A'..'Z') + ('a'..'z') + ('0'..'9') + "-._~".toList()

        /** Keeps what a path may hold as it is: unreserved characters, sub-delims, ':', '@' and '/'. */
        val path = PercentEncoding((UNRESERVED + "!$&'()*+,;=:@/".toList()).toSet())

        /** Keeps only unreserved characters, so a value can't add a path segment or a query part. */
        val smithyLabel = PercentEncoding(UNRESERVED.toSet())
    }
}
