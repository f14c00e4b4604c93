/*
 * Carries the PutSnapshotBlock inputs. snapshotId and blockIndex fill the path and must be set.
 * Checksum, algorithm, data length and progress become x-amz headers, and blockData is sent as an
 * application/octet-stream body.
 */
package aws.sdk.kotlin.services.ebs.model

import aws.smithy.kotlin.runtime.http.ByteStream

class PutSnapshotBlockRequest(
    val snapshotId: String? = null,
    val blockIndex: Int? = null,
    val checksum: String? = null,
    val checksumAlgorithm: ChecksumAlgorithm? = null,
    val dataLength: Int? = null,
    val progress: Int? = null,
    val blockData: ByteStream? = null,
)
