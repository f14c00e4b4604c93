/*
 * Checks that each operation serializer turns a request into the right method, path, query string,
 * headers and body. Required members become percent-encoded path labels, and a missing one throws
 * IllegalArgumentException. Optional members appear as query parameters or x-amz headers only when
 * set, with nextToken renamed pageToken. Requests are mostly built positionally, so the assertions
 * depend on each request class's constructor order.
 */
package aws.sdk.kotlin.services.ebs.serde

import aws.sdk.kotlin.services.ebs.model.ChecksumAggregationMethod
import aws.sdk.kotlin.services.ebs.model.ChecksumAlgorithm
import aws.sdk.kotlin.services.ebs.model.CompleteSnapshotRequest
import aws.sdk.kotlin.services.ebs.model.GetSnapshotBlockRequest
import aws.sdk.kotlin.services.ebs.model.ListChangedBlocksRequest
import aws.sdk.kotlin.services.ebs.model.ListSnapshotBlocksRequest
import aws.sdk.kotlin.services.ebs.model.PutSnapshotBlockRequest
import aws.smithy.kotlin.runtime.http.ByteStream
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpMethod
import aws.smithy.kotlin.runtime.http.request.HttpRequestBuilder
import aws.smithy.kotlin.runtime.operation.ExecutionContext
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class SerializersTest {
    private val context = ExecutionContext()

    @Test
    fun `CompleteSnapshot posts to the completion path with the headers that are set`() {
        val request = CompleteSnapshotRequest(
            snapshotId = "snap-1", changedBlocksCount = 5, checksum = "abc=",
            checksumAggregationMethod = ChecksumAggregationMethod.LINEAR, checksumAlgorithm = ChecksumAlgorithm.SHA256,
        )
        val http = CompleteSnapshotOperationSerializer().serialize(context, request)
        assertEquals(HttpMethod.POST, http.method)
        // snapshotId is the last path segment; the body is not checked.
        assertEquals("/snapshots/completion/snap-1", "${http.url}")
        // Numbers and enums are sent as strings: 5 as "5" and LINEAR as its value.
        assertEquals("5", http.headers["x-amz-ChangedBlocksCount"])
        assertEquals("abc=", http.headers["x-amz-Checksum"])
        assertEquals("LINEAR", http.headers["x-amz-Checksum-Aggregation-Method"])
        assertEquals("SHA256", http.headers["x-amz-Checksum-Algorithm"])

        // With only snapshotId set no header is added at all, which the empty header map "{}"
        // shows.
        val bare = CompleteSnapshotOperationSerializer().serialize(context, CompleteSnapshotRequest(snapshotId = "snap-1"))
        assertEquals("{}", "${bare.headers}")
    }

    @Test
    fun `GetSnapshotBlock puts the index in the path and the token in the query`() {
        // Positional arguments: snapshotId "snap-1", blockIndex 42, blockToken "tok".
        val http = GetSnapshotBlockOperationSerializer().serialize(context, GetSnapshotBlockRequest("snap-1", 42, "tok"))
        assertEquals(HttpMethod.GET, http.method)
        // The index 42 is a path segment, and the token is a query parameter under its own name.
        assertEquals("/snapshots/snap-1/blocks/42?blockToken=tok", "${http.url}")
    }

    @Test
    fun `ListChangedBlocks sends the second snapshot in the path and the rest in the query`() {
        // Positional order puts secondSnapshotId first, so "snap-2" lands in the path and "snap-1"
        // in the query.
        val request = ListChangedBlocksRequest("snap-2", "snap-1", 10, "next", 3)
        val http = ListChangedBlocksOperationSerializer().serialize(context, request)
        assertEquals(HttpMethod.GET, http.method)
        // Query keys appear in a fixed order, and nextToken goes out as pageToken.
        assertEquals("/snapshots/snap-2/changedblocks?firstSnapshotId=snap-1&maxResults=10&pageToken=next&startingBlockIndex=3", "${http.url}")
    }

    @Test
    fun `ListSnapshotBlocks sends nextToken as pageToken`() {
        // Positional arguments: snapshotId, maxResults 50, nextToken "next", startingBlockIndex 7.
        val http = ListSnapshotBlocksOperationSerializer().serialize(context, ListSnapshotBlocksRequest("snap-1", 50, "next", 7))
        assertEquals(HttpMethod.GET, http.method)
        assertEquals("/snapshots/snap-1/blocks?maxResults=50&pageToken=next&startingBlockIndex=7", "${http.url}")
    }

    @Test
    fun `PutSnapshotBlock sends the block data as an octet-stream body with its headers`() {
        val data = byteArrayOf(1, 2, 3)
        // Positional arguments: snapshotId, blockIndex 9, checksum, algorithm, dataLength 3,
        // progress 50, then the data.
        val request = PutSnapshotBlockRequest("snap-1", 9, "sum=", ChecksumAlgorithm.SHA256, 3, 50, ByteStream(data))
        val http = PutSnapshotBlockOperationSerializer().serialize(context, request)
        assertEquals(HttpMethod.PUT, http.method)
        assertEquals("/snapshots/snap-1/blocks/9", "${http.url}")
        assertEquals("sum=", http.headers["x-amz-Checksum"])
        assertEquals("SHA256", http.headers["x-amz-Checksum-Algorithm"])
        assertEquals("3", http.headers["x-amz-Data-Length"])
        assertEquals("50", http.headers["x-amz-Progress"])
        // The content type marks the body as raw block bytes.
        assertEquals("application/octet-stream", http.headers["Content-Type"])
        // The body holds exactly the request's three bytes.
        assertArrayEquals(data, (http.body as HttpBody.Bytes).bytes)
    }

    @Test
    fun `a missing label fails before a path is built`() {
        // Each request lacks one path label: snapshotId here and in ListSnapshotBlocks, blockIndex
        // for Get and Put, and for ListChangedBlocks only firstSnapshotId is set, which is a query
        // value.
        assertThrows<IllegalArgumentException> { CompleteSnapshotOperationSerializer().serialize(context, CompleteSnapshotRequest()) }
        assertThrows<IllegalArgumentException> { GetSnapshotBlockOperationSerializer().serialize(context, GetSnapshotBlockRequest("snap-1")) }
        assertThrows<IllegalArgumentException> { ListChangedBlocksOperationSerializer().serialize(context, ListChangedBlocksRequest(firstSnapshotId = "snap-1")) }
        assertThrows<IllegalArgumentException> { ListSnapshotBlocksOperationSerializer().serialize(context, ListSnapshotBlocksRequest()) }
        assertThrows<IllegalArgumentException> { PutSnapshotBlockOperationSerializer().serialize(context, PutSnapshotBlockRequest("snap-1")) }
    }

    @Test
    fun `a slash or a space in an id is percent-encoded in the path and the query`() {
        // A raw slash would split a path segment, and a space is not valid in a URL.
        val id = "a/b c"
        // The slash becomes %2F and the space %20, the same in the path and the query, never '+'.
        val encoded = "a%2Fb%20c"
        fun url(http: HttpRequestBuilder) = "${http.url}"
        assertEquals("/snapshots/completion/$encoded", url(CompleteSnapshotOperationSerializer().serialize(context, CompleteSnapshotRequest(id))))
        assertEquals("/snapshots/$encoded/blocks/1?blockToken=$encoded", url(GetSnapshotBlockOperationSerializer().serialize(context, GetSnapshotBlockRequest(id, 1, id))))
        // Unset optional members are left out, so only firstSnapshotId forms the query.
        assertEquals("/snapshots/$encoded/changedblocks?firstSnapshotId=$encoded", url(ListChangedBlocksOperationSerializer().serialize(context, ListChangedBlocksRequest(id, id))))
        // maxResults and startingBlockIndex are null and absent, and nextToken appears as
        // pageToken.
        assertEquals("/snapshots/$encoded/blocks?pageToken=$encoded", url(ListSnapshotBlocksOperationSerializer().serialize(context, ListSnapshotBlocksRequest(id, nextToken = id))))
        // Without a checksum or data the URL is still just the path.
        assertEquals("/snapshots/$encoded/blocks/1", url(PutSnapshotBlockOperationSerializer().serialize(context, PutSnapshotBlockRequest(id, 1))))
    }
}
