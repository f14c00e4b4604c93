/*
 * Builds the HTTP request that completes a snapshot: a POST to snapshots/completion/{snapshotId},
 * with the optional request fields sent as headers and no body. The serializer holds no state and
 * returns the builder without sending it.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.CompleteSnapshotRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

class CompleteSnapshotOperationSerializer : HttpSerializer.NonStreaming<CompleteSnapshotRequest> {
    override fun serialize(context: ExecutionContext, input: CompleteSnapshotRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.POST
        // The check runs before any path segment is added, so a missing id fails with
        // IllegalArgumentException instead of producing a partial path.
        if(input.snapshotId == null) throw IllegalArgumentException("snapshotId is bound to the URI and must not be null")
        builder.url.path.encodedSegments {
            add(PercentEncoding.path.encode("snapshots"))
            add(PercentEncoding.path.encode("completion"))
            // Only the caller-supplied id uses label encoding, while the fixed words use path
            // encoding.
            add(PercentEncoding.smithyLabel.encode(input.snapshotId))
        }
        // Each header is appended only when its field is set, so absent fields send no header at
        // all. The count goes through toString, and the two enum fields are written by their wire
        // value.
        if(input.changedBlocksCount != null) builder.headers.append("x-amz-ChangedBlocksCount", input.changedBlocksCount.toString())
        if(input.checksum != null) builder.headers.append("x-amz-Checksum", input.checksum)
        if(input.checksumAggregationMethod != null) builder.headers.append("x-amz-Checksum-Aggregation-Method", input.checksumAggregationMethod.value)
        if(input.checksumAlgorithm != null) builder.headers.append("x-amz-Checksum-Algorithm", input.checksumAlgorithm.value)
        return builder
    }
}
