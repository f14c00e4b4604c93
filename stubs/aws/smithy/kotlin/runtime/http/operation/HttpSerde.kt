// Stand-in for the runtime library's operation serializer and deserializer interfaces.
package aws.smithy.kotlin.runtime.http.operation

import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext

sealed interface HttpSerializer<T> {
    interface NonStreaming<T> : HttpSerializer<T> {
        fun serialize(context: ExecutionContext, input: T): HttpRequestBuilder
    }
}

sealed interface HttpDeserializer<T> {
    /** Reads a response whose body the caller has already read into [payload]. */
    interface NonStreaming<T> : HttpDeserializer<T> {
        fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): T
    }

    /** Reads a response whose body it may hand on unread. */
    interface Streaming<T> : HttpDeserializer<T> {
        suspend fun deserialize(context: ExecutionContext, call: HttpCall): T
    }
}
