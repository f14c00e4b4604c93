/*
 * Carries the ListChangedBlocks inputs. secondSnapshotId comes first in positional order and is
 * the required path label; the rest are optional query parameters.
 */
package aws.sdk.kotlin.services.ebs.model

class ListChangedBlocksRequest(
    val secondSnapshotId: String? = null,
    val firstSnapshotId: String? = null,
    val maxResults: Int? = null,
    val nextToken: String? = null,
    val startingBlockIndex: Int? = null,
)
