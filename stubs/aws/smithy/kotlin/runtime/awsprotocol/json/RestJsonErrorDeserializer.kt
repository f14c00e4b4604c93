// Stand-in for the runtime library's reader of restJson1 error responses.
package aws.smithy.kotlin.runtime.awsprotocol.json

import aws.smithy.kotlin.runtime.awsprotocol.ErrorDetails
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind
import aws.smithy.kotlin.runtime.serde.deserializeStruct
import aws.smithy.kotlin.runtime.serde.json.JsonDeserializer
import aws.smithy.kotlin.runtime.serde.json.JsonSerialName

object RestJsonErrorDeserializer {
    /**
     * The error code comes from the X-Amzn-Errortype header, else from the body's "code" or
     * "__type", cut to its name ("ns#Name:detail" gives "Name"). A body that is not JSON throws.
     */
    fun deserialize(headers: Headers, payload: ByteArray?): ErrorDetails {
        var bodyCode: String? = null
        var message: String? = null
        if (payload != null) {
            val codeNames = listOf("code", "__type").map { SdkFieldDescriptor(SerialKind.String, JsonSerialName(it)) }
            val messageNames = listOf("message", "Message", "errorMessage").map { SdkFieldDescriptor(SerialKind.String, JsonSerialName(it)) }
            val OBJ_DESCRIPTOR = SdkObjectDescriptor.build { (codeNames + messageNames).forEach { field(it) } }
            JsonDeserializer(payload).deserializeStruct(OBJ_DESCRIPTOR) {
                while (true) {
                    val index = findNextFieldIndex() ?: break
                    when {
                        codeNames.any { it.index == index } -> bodyCode = deserializeString()
                        messageNames.any { it.index == index } -> message = deserializeString()
                        else -> skipValue()
                    }
                }
            }
        }
        val code = headers["X-Amzn-Errortype"] ?: bodyCode
        return ErrorDetails(code?.substringAfter('#')?.substringBefore(':'), message)
    }
}
