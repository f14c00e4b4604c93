/*
 * Builds the HTTP PUT request that uploads one block of a snapshot. The snapshot ID and block
 * index are placed in the path, the checksum and size metadata go into `x-amz-*` headers, and the
 * raw block bytes form the request body.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.PutSnapshotBlockRequest
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.toHttpBody
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

class PutSnapshotBlockOperationSerializer : HttpSerializer.NonStreaming<PutSnapshotBlockRequest> {
    override fun serialize(context: ExecutionContext, input: PutSnapshotBlockRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.PUT

        // Both path labels are required. A null in either throws IllegalArgumentException before
        // the path is built.
        val snapshotIdLabel = requireNotNull(input.snapshotId) { "snapshotId is bound to the URI and must not be null" }
        val blockIndexLabel = requireNotNull(input.blockIndex) { "blockIndex is bound to the URI and must not be null" }
        builder.url.path.encodedSegments {
            add(PercentEncoding.path.encode("snapshots"))
            add(PercentEncoding.smithyLabel.encode(snapshotIdLabel))
            add(PercentEncoding.path.encode("blocks"))
            // The integer index is rendered as decimal text. For example, snapshotId "snap-1" with
            // blockIndex 5 gives `/snapshots/snap-1/blocks/5`.
            add(PercentEncoding.smithyLabel.encode(blockIndexLabel.toString()))
        }
        // Each header is appended only when its field is non-null. dataLength and progress are
        // written as their decimal string forms.
        input.checksum?.let { builder.headers.append("x-amz-Checksum", it) }
        input.checksumAlgorithm?.let { builder.headers.append("x-amz-Checksum-Algorithm", it.value) }
        input.dataLength?.let { builder.headers.append("x-amz-Data-Length", "$it") }
        input.progress?.let { builder.headers.append("x-amz-Progress", "$it") }

        // With no blockData, the builder keeps its default body.
        input.blockData?.let { builder.body = it.toHttpBody() }
        // Content-Type defaults to `application/octet-stream` only when a body is present.
        // setMissing leaves any Content-Type that is already set unchanged.
        if (builder.body !is HttpBody.Empty) builder.headers.setMissing("Content-Type", "application/octet-stream")

        return builder
    }
}
