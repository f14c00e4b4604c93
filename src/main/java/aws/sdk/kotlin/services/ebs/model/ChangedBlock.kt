package aws.sdk.kotlin.services.ebs.model

class ChangedBlock private constructor(builder: Builder) {
    val blockIndex: Int? = builder.blockIndex
    val firstBlockToken: String? = builder.firstBlockToken
    val secondBlockToken: String? = builder.secondBlockToken

    class Builder {
        var blockIndex: Int? = null
        var firstBlockToken: String? = null
        var secondBlockToken: String? = null

        fun build(): ChangedBlock = ChangedBlock(this)

        // No member of this type is required, so there is nothing to fill in.
        fun correctErrors(): Builder = this
    }
}
