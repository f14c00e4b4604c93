package aws.sdk.kotlin.services.ebs.model

import aws.smithy.kotlin.runtime.awsprotocol.ServiceException

/**
 * Base class of every error the service returns.
 */
open class EbsException(message: String?, cause: Throwable? = null) : ServiceException(message, cause)
