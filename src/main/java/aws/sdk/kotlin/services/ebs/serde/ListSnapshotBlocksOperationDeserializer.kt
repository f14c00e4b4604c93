package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ListSnapshotBlocksResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.operation.ExecutionContext

internal class ListSnapshotBlocksOperationDeserializer : HttpDeserializer.NonStreaming<ListSnapshotBlocksResponse> {
    override fun deserialize(context: ExecutionContext, call: HttpCall, payload: ByteArray?): ListSnapshotBlocksResponse {
        // Any non-success status always throws, so only success bodies reach the parsing below.
        if (!call.response.status.isSuccess()) {
            throwListSnapshotBlocksError(context, call, payload)
        }

        val builder = ListSnapshotBlocksResponse.Builder()
        if (payload != null) {
            deserializeListSnapshotBlocksOperationBody(builder, payload)
        }

        // correctErrors runs even when the payload is null and no fields were read.
        builder.correctErrors()
        return builder.build()
    }
}
