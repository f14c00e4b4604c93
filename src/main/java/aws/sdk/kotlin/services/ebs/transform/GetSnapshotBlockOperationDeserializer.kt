/*
 * Turns a GetSnapshotBlock HTTP response into a GetSnapshotBlockResponse. A non-success status
 * goes to throwGetSnapshotBlockError, which never returns. On success, three headers fill the
 * checksum and length fields, and the body is handed on as a byte stream.
 */
package aws.sdk.kotlin.services.ebs.transform

import aws.sdk.kotlin.services.ebs.model.ChecksumAlgorithm
import aws.sdk.kotlin.services.ebs.model.GetSnapshotBlockResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserialize
import aws.smithy.kotlin.runtime.http.toByteStream
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class GetSnapshotBlockOperationDeserializer : HttpDeserialize<GetSnapshotBlockResponse> {
    override suspend fun deserialize(
        context: ExecutionContext,
        call: HttpCall,
    ): GetSnapshotBlockResponse {
        val response = call.response
        if (!response.status.isSuccess()) {
            // The return type is Nothing, so the lines below run only for a success status.
            throwGetSnapshotBlockError(context, call)
        }
        val builder = GetSnapshotBlockResponse.Builder()
        builder.checksum = response.headers["x-amz-Checksum"]
        builder.checksumAlgorithm = response.headers["x-amz-Checksum-Algorithm"]?.let { ChecksumAlgorithm.fromValue(it) }
        // A missing header gives null. A value such as "524288" becomes 524288, and a non-integer
        // value makes toInt throw.
        builder.dataLength = response.headers["x-amz-Data-Length"]?.toInt()
        // The body is not read here, so the caller streams the block data from the response.
        builder.blockData = response.body.toByteStream()
        return builder.build()
    }
}
