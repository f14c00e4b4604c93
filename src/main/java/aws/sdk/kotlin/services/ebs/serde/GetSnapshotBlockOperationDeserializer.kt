/*
 * Turns a GetSnapshotBlock HTTP response into a GetSnapshotBlockResponse, or passes a failed
 * response to throwGetSnapshotBlockError. Checksum, algorithm and length come from headers, and
 * the block data stays a byte stream over the body, which is why this is the streaming
 * deserializer.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ChecksumAlgorithm
import aws.sdk.kotlin.services.ebs.model.GetSnapshotBlockResponse
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.isSuccess
import aws.smithy.kotlin.runtime.http.operation.HttpDeserializer
import aws.smithy.kotlin.runtime.http.readAll
import aws.smithy.kotlin.runtime.http.toByteStream
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class GetSnapshotBlockOperationDeserializer : HttpDeserializer.Streaming<GetSnapshotBlockResponse> {
    override suspend fun deserialize(context: ExecutionContext, call: HttpCall): GetSnapshotBlockResponse {
        val response = call.response
        // On a non-success status the whole body is read into memory first, because the error
        // mapper takes it as bytes. throwGetSnapshotBlockError returns Nothing, so control never
        // reaches the builder.
        if (!response.status.isSuccess()) {
            val payload = response.body.readAll()
            throwGetSnapshotBlockError(context, call, payload)
        }
        val builder = GetSnapshotBlockResponse.Builder()
        builder.checksum = response.headers["x-amz-Checksum"]
        builder.checksumAlgorithm = response.headers["x-amz-Checksum-Algorithm"]?.let { ChecksumAlgorithm.fromValue(it) }
        // The header is parsed with toInt, so a non-numeric value throws NumberFormatException,
        // and an absent header leaves dataLength null.
        builder.dataLength = response.headers["x-amz-Data-Length"]?.toInt()
        // The body is not read here, and blockData only wraps it, so the bytes are consumed after
        // this method returns.
        builder.blockData = response.body.toByteStream()
        builder.correctErrors()
        return builder.build()
    }
}
