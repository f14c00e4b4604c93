/*
 * Holds a GetSnapshotBlock result. The checksum, the algorithm and the data length come from
 * response headers, and blockData is the response body as a stream. The deserializer fills the
 * Builder, then build() copies each builder field into a read-only property, so later changes to
 * the builder do not reach the built object.
 */
package aws.sdk.kotlin.services.ebs.model

import aws.smithy.kotlin.runtime.http.ByteStream

class GetSnapshotBlockResponse private constructor(builder: Builder) {
    val checksum: String? = builder.checksum
    val checksumAlgorithm: ChecksumAlgorithm? = builder.checksumAlgorithm
    val dataLength: Int? = builder.dataLength
    val blockData: ByteStream? = builder.blockData

    class Builder {
        var checksum: String? = null
        var checksumAlgorithm: ChecksumAlgorithm? = null
        var dataLength: Int? = null
        var blockData: ByteStream? = null

        fun build(): GetSnapshotBlockResponse = GetSnapshotBlockResponse(this)

        // No member of this type is required, so there is nothing to fill in.
        fun correctErrors(): Builder = this
    }
}
