package aws.sdk.kotlin.services.ebs.model

class InternalServerException private constructor(builder: Builder) : EbsException(builder.message) {
    class Builder {
        var message: String? = null

        fun build(): InternalServerException = InternalServerException(this)

        // No member of this type is required, so there is nothing to fill in.
        fun correctErrors(): Builder = this
    }
}
