/*
 * Builds the GET request that reads one snapshot block. The snapshot id and block index both go in
 * the path, and the block token is an optional query parameter.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.GetSnapshotBlockRequest
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.operation.HttpSerializer
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.text.encoding.PercentEncoding

class GetSnapshotBlockOperationSerializer : HttpSerializer.NonStreaming<GetSnapshotBlockRequest> {
    override fun serialize(context: ExecutionContext, input: GetSnapshotBlockRequest): HttpRequestBuilder {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.GET
        // Both path values are checked before the path is built, so a request that lacks either
        // one fails with IllegalArgumentException and no partial path is produced.
        if(input.snapshotId == null) throw IllegalArgumentException("snapshotId is bound to the URI and must not be null")
        if(input.blockIndex == null) throw IllegalArgumentException("blockIndex is bound to the URI and must not be null")
        builder.url.path.encodedSegments {
            add(PercentEncoding.path.encode("snapshots"))
            add(PercentEncoding.smithyLabel.encode(input.snapshotId))
            add(PercentEncoding.path.encode("blocks"))
            // The numeric index is converted to text before label encoding. For example, id snap-1
            // and index 5 give the path snapshots/snap-1/blocks/5.
            add(PercentEncoding.smithyLabel.encode(input.blockIndex.toString()))
        }
        // Parameters are supplied in decoded form and encoded with smithyLabel. blockToken is
        // added only when it is set, so a request without a token carries no blockToken parameter.
        builder.url.parameters.decodedParameters(PercentEncoding.smithyLabel) {
            if(input.blockToken != null) add("blockToken", input.blockToken)
        }
        return builder
    }
}
