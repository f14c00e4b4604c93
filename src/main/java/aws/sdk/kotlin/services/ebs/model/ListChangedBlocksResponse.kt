/*
 * Holds one page of ListChangedBlocks output decoded from the JSON body. The deserializer fills
 * the Builder, and build() copies each value once.
 */
package aws.sdk.kotlin.services.ebs.model

import java.time.Instant

class ListChangedBlocksResponse private constructor(builder: Builder) {
    val blockSize: Int? = builder.blockSize
    val changedBlocks: List<ChangedBlock>? = builder.changedBlocks
    /**
     * May carry fractions of a second: 1700000000.5 reads as 1700000000 s plus 500000000 ns.
     */
    val expiryTime: Instant? = builder.expiryTime
    val nextToken: String? = builder.nextToken
    val volumeSize: Long? = builder.volumeSize

    class Builder {
        var blockSize: Int? = null
        /**
         * The deserializer throws on a null element in the body's list rather than storing it.
         */
        var changedBlocks: List<ChangedBlock>? = null
        var expiryTime: Instant? = null
        var nextToken: String? = null
        var volumeSize: Long? = null

        fun build(): ListChangedBlocksResponse = ListChangedBlocksResponse(this)

        // No member of this type is required, so there is nothing to fill in.
        fun correctErrors(): Builder = this
    }
}
