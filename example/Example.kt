/*
 * Sends one ListSnapshotBlocks request through the operation serializer and prints the HTTP
 * method, URL and headers it built. It then runs two hand-made responses through the operation
 * deserializer. The 200 response's JSON body is decoded into blocks, an expiry time and a next
 * token. The 404 response names its error type in a header, so deserializing it throws, and the
 * catch prints the exception class, message and code. One ExecutionContext is shared by all three
 * calls.
 */
package aws.sdk.kotlin.services.ebs.example

import aws.sdk.kotlin.services.ebs.model.EbsException
import aws.sdk.kotlin.services.ebs.model.ListSnapshotBlocksRequest
import aws.sdk.kotlin.services.ebs.serde.ListSnapshotBlocksOperationDeserializer
import aws.sdk.kotlin.services.ebs.serde.ListSnapshotBlocksOperationSerializer
import aws.smithy.kotlin.runtime.http.Headers
import aws.smithy.kotlin.runtime.http.HttpBody
import aws.smithy.kotlin.runtime.http.HttpCall
import aws.smithy.kotlin.runtime.http.HttpResponse
import aws.smithy.kotlin.runtime.http.HttpStatusCode
import aws.smithy.kotlin.runtime.operation.ExecutionContext

/**
 * One ListSnapshotBlocks round trip: the request a client sends, then a success and an error
 * response as the service would answer it.
 */
fun main() {
    val context = ExecutionContext()
    // nextToken leaves as the pageToken query parameter, with its slash percent-encoded.
    val request = ListSnapshotBlocksRequest(snapshotId = "snap-0123456789abcdef0", maxResults = 100, nextToken = "page/2")
    val http = ListSnapshotBlocksOperationSerializer().serialize(context, request)
    println("request: ${http.method} ${http.url} headers=${http.headers}")

    val body = """{"BlockSize":524288,"Blocks":[{"BlockIndex":0,"BlockToken":"token-0"},
        {"BlockIndex":7,"BlockToken":"token-7"}],"ExpiryTime":1767225600,"NextToken":"page-3","VolumeSize":8}""".toByteArray()
    val ok = HttpCall(HttpResponse(HttpStatusCode(200), Headers(), HttpBody.Bytes(body)))
    val response = ListSnapshotBlocksOperationDeserializer().deserialize(context, ok, body)
    response.blocks?.forEach { println("block ${it.blockIndex}: ${it.blockToken}") }
    println("expires ${response.expiryTime}, next token ${response.nextToken}")

    val errorBody = """{"Message":"The snapshot does not exist."}""".toByteArray()
    // This header supplies the error code; the body carries only a Message member.
    val headers = Headers().apply { append("X-Amzn-Errortype", "ResourceNotFoundException") }
    val notFound = HttpCall(HttpResponse(HttpStatusCode(404), headers, HttpBody.Bytes(errorBody)))
    try {
        ListSnapshotBlocksOperationDeserializer().deserialize(context, notFound, errorBody)
    } catch (e: EbsException) {
        // errorCode is the type name from the header, and message comes from the body's Message.
        println("error: ${e::class.simpleName}: ${e.message} (code ${e.errorCode})")
    }
}
