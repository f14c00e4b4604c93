/*
 * Builds the GET request for ListChangedBlocks. The second snapshot id goes into the path, and the
 * other inputs become query parameters.
 */
package aws.sdk.kotlin.services.ebs.transform

import aws.sdk.kotlin.services.ebs.model.ListChangedBlocksRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerialize
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.http.request.url
import aws.smithy.kotlin.runtime.http.util.encodeLabel
import aws.smithy.kotlin.runtime.net.parameters
import aws.smithy.kotlin.runtime.operation.ExecutionContext

class ListChangedBlocksOperationSerializer : HttpSerialize<ListChangedBlocksRequest> {
    override suspend fun serialize(context: ExecutionContext, input: ListChangedBlocksRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        // The id is label-encoded before joining. An id of snap-1 gives the path
        // /snapshots/snap-1/changedblocks.
        builder.url {
            path = listOf(
                "snapshots",
                input.secondSnapshotId.toString().encodeLabel(),
                "changedblocks"
            )
            .joinToString(separator = "/", prefix = "/")
            // Each parameter is added only when its input is non-null, so maxResults 100 alone
            // gives ?maxResults=100. The nextToken input is sent under the name pageToken.
            parameters {
                if (input.firstSnapshotId != null) append("firstSnapshotId", input.firstSnapshotId)
                if (input.maxResults != null) append("maxResults", input.maxResults.toString())
                if (input.nextToken != null) append("pageToken", input.nextToken)
                if (input.startingBlockIndex != null) append("startingBlockIndex", input.startingBlockIndex.toString())
            }
        }
        return builder
    }
}
