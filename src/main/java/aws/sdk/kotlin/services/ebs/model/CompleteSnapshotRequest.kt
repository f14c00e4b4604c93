/*
 * Carries the CompleteSnapshot inputs: snapshotId fills the path and must be set, and each other
 * member becomes an x-amz header only when it is non-null.
 */
package aws.sdk.kotlin.services.ebs.model

class CompleteSnapshotRequest(
    val snapshotId: String? = null,
    val changedBlocksCount: Int? = null,
    val checksum: String? = null,
    val checksumAggregationMethod: ChecksumAggregationMethod? = null,
    val checksumAlgorithm: ChecksumAlgorithm? = null,
)
