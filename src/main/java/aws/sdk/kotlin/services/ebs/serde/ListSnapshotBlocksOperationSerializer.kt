/*
 * Builds the HTTP GET request that lists the blocks of one snapshot. The snapshot ID goes into the
 * path `/snapshots/{snapshotId}/blocks`, and the optional paging and filter fields become query
 * parameters.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ListSnapshotBlocksRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

class ListSnapshotBlocksOperationSerializer : HttpSerializer.NonStreaming<ListSnapshotBlocksRequest> {
    override fun serialize(context: ExecutionContext, input: ListSnapshotBlocksRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET

        // A null snapshotId makes requireNotNull throw IllegalArgumentException before any part of
        // the URL is written.
        val snapshotIdLabel = requireNotNull(input.snapshotId) { "snapshotId is bound to the URI and must not be null" }
        builder.url.path.encodedSegments {
            add(PercentEncoding.path.encode("snapshots"))
            add(PercentEncoding.smithyLabel.encode(snapshotIdLabel))
            add(PercentEncoding.path.encode("blocks"))
        }
        // Only non-null fields are added, so an empty request yields no query string. For example,
        // maxResults 100 with snapshotId "snap-1" gives `/snapshots/snap-1/blocks?maxResults=100`.
        builder.url.parameters.decodedParameters(PercentEncoding.smithyLabel) {
            input.maxResults?.let { add("maxResults", it.toString()) }
            // The request field nextToken is sent under the query name pageToken, not under its
            // own name.
            input.nextToken?.let { add("pageToken", it) }
            input.startingBlockIndex?.let { add("startingBlockIndex", it.toString()) }
        }

        return builder
    }
}
