package aws.sdk.kotlin.services.ebs.model

class ServiceQuotaExceededException private constructor(builder: Builder) : EbsException(builder.message) {
    class Builder {
        var message: String? = null

        fun build(): ServiceQuotaExceededException = ServiceQuotaExceededException(this)

        // No member of this type is required, so there is nothing to fill in.
        fun correctErrors(): Builder = this
    }
}
