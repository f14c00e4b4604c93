/*
 * Builds a RequestThrottledException from an error response by reading only the payload's Message
 * member. The call and the context are passed in but never read.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.RequestThrottledException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class RequestThrottledExceptionDeserializer : HttpDeserializer.NonStreaming<RequestThrottledException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): RequestThrottledException {
        val builder = RequestThrottledException.Builder()
        // Without a payload nothing is parsed and the message stays null.
        if (payload != null) {
            builder.message = deserializeErrorMessage(payload)
        }
        builder.correctErrors()
        return builder.build()
    }
}
