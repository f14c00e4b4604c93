/*
 * Builds the GET request for ListChangedBlocks, putting secondSnapshotId in the path and the
 * optional inputs in the query string.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ListChangedBlocksRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

internal class ListChangedBlocksOperationSerializer : HttpSerializer.NonStreaming<ListChangedBlocksRequest> {
    override fun serialize(context: ExecutionContext, input: ListChangedBlocksRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        // Throws IllegalArgumentException before any URL is built if the path label is missing; it
        // also smart-casts the id for the encode call below.
        requireNotNull(input.secondSnapshotId) { "secondSnapshotId is bound to the URI and must not be null" }
        builder.url.path.encodedSegments {
            add(PercentEncoding.path.encode("snapshots"))
            // The path becomes snapshots/{id}/changedblocks, with the id escaped by label rules
            // rather than plain path rules.
            add(PercentEncoding.smithyLabel.encode(input.secondSnapshotId))
            add(PercentEncoding.path.encode("changedblocks"))
        }
        builder.url.parameters.decodedParameters(PercentEncoding.smithyLabel) {
            input.firstSnapshotId?.let { add("firstSnapshotId", it) }
            input.maxResults?.let { add("maxResults", it.toString()) }
            // Null inputs are omitted; nextToken is sent under the query name pageToken, and
            // numbers go as decimal text, e.g. maxResults 100 as "100".
            input.nextToken?.let { add("pageToken", it) }
            input.startingBlockIndex?.let { add("startingBlockIndex", it.toString()) }
        }
        return builder
    }
}
