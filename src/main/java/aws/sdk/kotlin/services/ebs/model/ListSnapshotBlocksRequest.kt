/*
 * Carries the ListSnapshotBlocks inputs: snapshotId is the required path label, the rest are
 * optional query parameters, and nextToken is sent as pageToken.
 */
package aws.sdk.kotlin.services.ebs.model

class ListSnapshotBlocksRequest(
    val snapshotId: String? = null,
    val maxResults: Int? = null,
    val nextToken: String? = null,
    val startingBlockIndex: Int? = null,
)
