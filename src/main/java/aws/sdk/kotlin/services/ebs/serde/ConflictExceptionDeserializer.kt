/*
 * Builds a ConflictException from an error response, and hands body parsing to the JSON helper
 * only when a payload exists.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ConflictException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ConflictExceptionDeserializer : HttpDeserializer.NonStreaming<ConflictException> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ConflictException {
        val builder = ConflictException.Builder()
        if (payload != null) {
            deserializeConflictExceptionError(builder, payload)
        }
        // The builder is corrected and built on both paths, so a missing body still gives an
        // exception.
        builder.correctErrors()
        return builder.build()
    }
}
