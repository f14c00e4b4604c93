/*
 * Holds one page of ListSnapshotBlocks output decoded from the JSON body. Each member stays null
 * unless the deserializer set it on the Builder.
 */
package aws.sdk.kotlin.services.ebs.model

import java.time.Instant

class ListSnapshotBlocksResponse private constructor(builder: Builder) {
    val blockSize: Int? = builder.blockSize
    val blocks: List<Block>? = builder.blocks
    /**
     * A whole-number ExpiryTime such as 1700000000 becomes an Instant on that exact second.
     */
    val expiryTime: Instant? = builder.expiryTime
    val nextToken: String? = builder.nextToken
    val volumeSize: Long? = builder.volumeSize

    class Builder {
        var blockSize: Int? = null
        /**
         * A null list element in the body fails decoding instead of being kept here.
         */
        var blocks: List<Block>? = null
        var expiryTime: Instant? = null
        var nextToken: String? = null
        var volumeSize: Long? = null

        fun build(): ListSnapshotBlocksResponse = ListSnapshotBlocksResponse(this)

        // No member of this type is required, so there is nothing to fill in.
        fun correctErrors(): Builder = this
    }
}
