/*
 * Builds a ConflictException from an HTTP error response. It reads the whole body and, if there is
 * one, hands the bytes to deserializeConflictExceptionError to fill the builder.
 */
package aws.sdk.kotlin.services.ebs.transform

import aws.sdk.kotlin.services.ebs.model.ConflictException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.http.readAll

class ConflictExceptionDeserializer : HttpDeserialize<ConflictException> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): ConflictException {
        val builder = ConflictException.Builder()
        val payload = call.response.body.readAll()
        // With no body, the exception is built with no fields set, so its message stays unset.
        if (payload != null) {
            deserializeConflictExceptionError(builder, payload)
        }
        return builder.build()
    }
}
