/*
 * Carries the GetSnapshotBlock inputs: snapshotId and blockIndex fill the path and must be set,
 * and blockToken goes in the query.
 */
package aws.sdk.kotlin.services.ebs.model

class GetSnapshotBlockRequest(
    val snapshotId: String? = null,
    val blockIndex: Int? = null,
    val blockToken: String? = null,
)
