/*
 * Checks the operation response deserializers on successful responses and two exception
 * deserializers on error bodies. Each test builds an HttpCall with the call helper and passes the
 * body bytes separately as the payload. GetSnapshotBlock is the exception: its deserializer is
 * suspending, takes no payload and reads its data from the call. The tests cover header reading,
 * JSON bodies with unknown keys, fractional timestamps, null list elements and null payloads.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ChecksumAlgorithm
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import aws.smithy.kotlin.runtime.serde.DeserializationException
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.time.Instant

class DeserializersTest {
    private val context = ExecutionContext()

    @Test
    fun `GetSnapshotBlock reads the headers and hands on the body as the block data`() {
        // The header names are in mixed case ("X-Amz-Checksum" here, "x-amz-Checksum" in the
        // PutSnapshotBlock test), and both are still found.
        val call = call(200, "block-bytes", "X-Amz-Checksum" to "sum=", "x-amz-Checksum-Algorithm" to "SHA256", "x-amz-Data-Length" to "11")
        val response = runBlocking { GetSnapshotBlockOperationDeserializer().deserialize(context, call) }
        assertEquals("sum=", response.checksum)
        assertEquals(ChecksumAlgorithm.SHA256, response.checksumAlgorithm)
        // The header string "11" is parsed to the Int 11.
        assertEquals(11, response.dataLength)
        // The body passes through unchanged as the block data.
        assertEquals("block-bytes", String(response.blockData!!.bytes))
    }

    @Test
    fun `ListChangedBlocks reads the body and skips unknown keys`() {
        // Unknown holds nested arrays and objects, and Extra sits between known keys inside an
        // element; both must be skipped whole for the keys after them to decode.
        val body = """{"BlockSize":524288,"Unknown":{"a":[1,{"b":2}]},"ChangedBlocks":[
            {"BlockIndex":1,"FirstBlockToken":"f1","Extra":[true],"SecondBlockToken":"s1"},{"BlockIndex":2,"SecondBlockToken":"s2"}],
            "ExpiryTime":1700000000.5,"NextToken":"next","VolumeSize":16}"""
        val response = ListChangedBlocksOperationDeserializer().deserialize(context, call(200, body), body.toByteArray())
        assertEquals(524288, response.blockSize)
        assertEquals(listOf(1, 2), response.changedBlocks!!.map { it.blockIndex })
        // The second element has no FirstBlockToken, so that member is null rather than an error.
        assertEquals(listOf("f1", null), response.changedBlocks!!.map { it.firstBlockToken })
        assertEquals(listOf("s1", "s2"), response.changedBlocks!!.map { it.secondBlockToken })
        // ExpiryTime 1700000000.5 splits into 1700000000 seconds and 500000000 nanoseconds.
        assertEquals(Instant.ofEpochSecond(1700000000, 500_000_000), response.expiryTime)
        assertEquals("next", response.nextToken)
        // VolumeSize is a Long, so the expected value must be 16L; an Int 16 would not compare
        // equal.
        assertEquals(16L, response.volumeSize)
    }

    @Test
    fun `ListSnapshotBlocks reads the blocks, expiry time and next token`() {
        val body = """{"BlockSize":512,"Blocks":[{"BlockIndex":0,"BlockToken":"t0"},{"BlockIndex":4,"BlockToken":"t4"}],
            "ExpiryTime":1700000000,"NextToken":"next","VolumeSize":8}"""
        val response = ListSnapshotBlocksOperationDeserializer().deserialize(context, call(200, body), body.toByteArray())
        assertEquals(512, response.blockSize)
        // The pairs check that element order and each index-to-token pairing survive decoding.
        assertEquals(listOf(0 to "t0", 4 to "t4"), response.blocks!!.map { it.blockIndex to it.blockToken })
        // A whole-number ExpiryTime gives an Instant with zero nanoseconds.
        assertEquals(Instant.ofEpochSecond(1700000000), response.expiryTime)
        assertEquals("next", response.nextToken)
        assertEquals(8L, response.volumeSize)
    }

    @Test
    fun `PutSnapshotBlock reads the checksum headers`() {
        // Status 201 with no body: only headers carry the PutSnapshotBlock output, so a null
        // payload is passed.
        val call = call(201, null, "x-amz-Checksum" to "sum=", "x-amz-Checksum-Algorithm" to "SHA256")
        val response = PutSnapshotBlockOperationDeserializer().deserialize(context, call, null)
        assertEquals("sum=", response.checksum)
        assertEquals(ChecksumAlgorithm.SHA256, response.checksumAlgorithm)
    }

    @Test
    fun `a null element in a block list fails the response`() {
        // The first element is valid, yet the null second one still fails the whole response
        // instead of being dropped.
        val changed = """{"ChangedBlocks":[{"BlockIndex":1},null]}"""
        val changedError = assertThrows<DeserializationException> {
            ListChangedBlocksOperationDeserializer().deserialize(context, call(200, changed), changed.toByteArray())
        }
        // The message names the JSON list key, not the Kotlin property.
        assertEquals("Invalid server response, missing required field from 'ChangedBlocks'.", changedError.message)
        // A list whose only element is null fails the same way.
        val blocks = """{"Blocks":[null]}"""
        val blocksError = assertThrows<DeserializationException> {
            ListSnapshotBlocksOperationDeserializer().deserialize(context, call(200, blocks), blocks.toByteArray())
        }
        assertEquals("Invalid server response, missing required field from 'Blocks'.", blocksError.message)
    }

    @Test
    fun `Conflict and ConcurrentLimitExceeded bodies give their message, and no payload none`() {
        // Reason belongs to neither exception and is skipped.
        val body = """{"Message":"busy","Reason":"x"}""".toByteArray()
        // Both deserializers decode the same body to the same message.
        assertEquals("busy", ConflictExceptionDeserializer().deserialize(context, call(409), body).message)
        assertEquals("busy", ConcurrentLimitExceededExceptionDeserializer().deserialize(context, call(400), body).message)
        // With no payload the message is null, not an empty string or an error.
        assertNull(ConflictExceptionDeserializer().deserialize(context, call(409), null).message)
        assertNull(ConcurrentLimitExceededExceptionDeserializer().deserialize(context, call(400), null).message)
    }
}
