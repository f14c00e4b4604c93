package aws.sdk.kotlin.services.ebs.model

class Block private constructor(builder: Builder) {
    val blockIndex: Int? = builder.blockIndex
    val blockToken: String? = builder.blockToken

    class Builder {
        var blockIndex: Int? = null
        var blockToken: String? = null

        fun build(): Block = Block(this)

        // No member of this type is required, so there is nothing to fill in.
        fun correctErrors(): Builder = this
    }
}
