/*
 * Turns an error response into a ConcurrentLimitExceededException. Any body is parsed into a
 * builder by the JSON helper, and then the builder is corrected and built.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ConcurrentLimitExceededException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ConcurrentLimitExceededExceptionDeserializer : HttpDeserializer.NonStreaming<ConcurrentLimitExceededException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ConcurrentLimitExceededException {
        val builder = ConcurrentLimitExceededException.Builder()
        if (payload != null) {
            deserializeConcurrentLimitExceededExceptionError(builder, payload)
        }
        // correctErrors and build run even when the payload is null, so a response without a body
        // still yields an exception.
        builder.correctErrors()
        return builder.build()
    }
}
