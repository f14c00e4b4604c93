package aws.sdk.kotlin.services.ebs.model

class PutSnapshotBlockResponse private constructor(builder: Builder) {
    val checksum: String? = builder.checksum
    val checksumAlgorithm: ChecksumAlgorithm? = builder.checksumAlgorithm

    class Builder {
        var checksum: String? = null
        var checksumAlgorithm: ChecksumAlgorithm? = null

        fun build(): PutSnapshotBlockResponse = PutSnapshotBlockResponse(this)

        // No member of this type is required, so there is nothing to fill in.
        fun correctErrors(): Builder = this
    }
}
