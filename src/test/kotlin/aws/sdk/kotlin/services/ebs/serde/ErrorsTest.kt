/*
 * Checks how each of the four operation response deserializers turns an error response into an
 * exception. The error code comes from the X-Amzn-Errortype header, or failing that from the
 * body's code or __type member, and picks the subclass. The body supplies the message, and the
 * HTTP response stays attached. Unknown codes and bodies that are not JSON fall back to the base
 * EbsException.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.AccessDeniedException
import aws.sdk.kotlin.services.ebs.model.EbsException
import aws.sdk.kotlin.services.ebs.model.InternalServerException
import aws.sdk.kotlin.services.ebs.model.RequestThrottledException
import aws.sdk.kotlin.services.ebs.model.ResourceNotFoundException
import aws.sdk.kotlin.services.ebs.model.ServiceQuotaExceededException
import aws.sdk.kotlin.services.ebs.model.ValidationException
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ErrorsTest {
    private val context = ExecutionContext()

    /** The response readers of the four operations, each given a call and its body as read. */
    private val readers: List<(HttpCall, ByteArray?) -> Any> = listOf(
        { call, _ -> runBlocking { GetSnapshotBlockOperationDeserializer().deserialize(context, call) } },
        { call, payload -> ListChangedBlocksOperationDeserializer().deserialize(context, call, payload) },
        { call, payload -> ListSnapshotBlocksOperationDeserializer().deserialize(context, call, payload) },
        { call, payload -> PutSnapshotBlockOperationDeserializer().deserialize(context, call, payload) },
    )

    /**
     * Sends the same body both inside the call and as the payload, and passes for EbsException or
     * any subclass, so the tests check the exact class themselves.
     */
    private fun errorOf(reader: (HttpCall, ByteArray?) -> Any, status: Int, body: String, vararg headers: Pair<String, String>) =
        assertThrows<EbsException> { reader(call(status, body, *headers), body.toByteArray()) }

    @Test
    fun `each reader maps each error code to its exception with the message and metadata`() {
        // Six error types, each named by its Kotlin simple name, which also serves as its wire
        // code.
        val types = listOf(
            RequestThrottledException::class, ServiceQuotaExceededException::class, AccessDeniedException::class,
            InternalServerException::class, ValidationException::class, ResourceNotFoundException::class,
        )
        // Four readers by six types gives 24 cases, all with status 400, so the status alone
        // cannot select the type.
        for (reader in readers) for (type in types) {
            val code = type.simpleName!!
            // The header value carries a colon and a suffix after the code; only the part before
            // the colon becomes errorCode.
            val e = errorOf(reader, 400, """{"Message":"m-$code"}""", "X-Amzn-Errortype" to "$code:http://example.com/")
            // Compares the exact class, since assertThrows would also accept the base class.
            assertEquals(type, e::class)
            assertEquals("m-$code", e.message)
            assertEquals(code, e.errorCode)
            // errorMessage and message both hold the body's Message.
            assertEquals("m-$code", e.errorMessage)
            assertEquals(400, e.httpResponse!!.status.value)
        }
    }

    @Test
    fun `without the header the code comes from the body's code or __type`() {
        // readers[2] is ListSnapshotBlocks; the __type value "ns#ResourceNotFoundException" yields
        // the name after the '#'.
        val byType = errorOf(readers[2], 404, """{"__type":"ns#ResourceNotFoundException","Message":"gone"}""")
        assertEquals(ResourceNotFoundException::class, byType::class)
        // readers[3] is PutSnapshotBlock; the lowercase code and message keys are read too, and
        // errorMessage comes from message.
        val byCode = errorOf(readers[3], 400, """{"code":"ValidationException","message":"bad"}""")
        assertEquals(ValidationException::class, byCode::class)
        assertEquals("bad", byCode.errorMessage)
    }

    @Test
    fun `an unknown code gives EbsException with the body's message`() {
        for (reader in readers) {
            // NewException matches no known type, so the base class is thrown, yet it still keeps
            // the header's code and the body's message.
            val e = errorOf(reader, 500, """{"Message":"odd"}""", "X-Amzn-Errortype" to "NewException")
            assertEquals(EbsException::class, e::class)
            assertEquals("odd", e.message)
            assertEquals("NewException", e.errorCode)
        }
    }

    @Test
    fun `a body that is not JSON gives EbsException with the cause`() {
        for (reader in readers) {
            // The header names a known type, but the body cannot be parsed. The base class is
            // thrown with the parse error as its cause and no error code.
            val e = errorOf(reader, 502, "<html>Bad Gateway</html>", "X-Amzn-Errortype" to "ValidationException")
            assertEquals(EbsException::class, e::class)
            assertEquals("Failed to parse response as 'restJson1' error", e.message)
            assertNotNull(e.cause)
            assertNull(e.errorCode)
            // The response is still attached, so the 502 status stays readable.
            assertEquals(502, e.httpResponse!!.status.value)
        }
    }
}
