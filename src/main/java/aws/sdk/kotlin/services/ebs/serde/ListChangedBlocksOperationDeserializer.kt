/*
 * Builds a ListChangedBlocksResponse from an HTTP call: a non-success status goes to
 * throwListChangedBlocksError, which never returns, and otherwise the JSON body, if any, fills a
 * builder that correctErrors() and build() finish.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ListChangedBlocksResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ListChangedBlocksOperationDeserializer : HttpDeserializer.NonStreaming<ListChangedBlocksResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ListChangedBlocksResponse {
        // Status is checked before the body is read, so an error body is never parsed as a
        // response.
        if (!call.response.status.isSuccess()) {
            throwListChangedBlocksError(context, call, payload)
        }

        val builder = ListChangedBlocksResponse.Builder()
        if (payload != null) {
            deserializeListChangedBlocksOperationBody(builder, payload)
        }

        builder.correctErrors()
        return builder.build()
    }
}
