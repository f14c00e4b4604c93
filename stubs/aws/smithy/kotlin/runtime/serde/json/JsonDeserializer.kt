// Stand-in for the runtime library's JSON reader: one streaming reader over the payload, handing
// on to jackson-core's JsonParser. Nested objects and lists are read from the same reader.
package aws.smithy.kotlin.runtime.serde.json

import aws.smithy.kotlin.runtime.serde.DeserializationException
import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.ElementIterator
import aws.smithy.kotlin.runtime.serde.FieldIterator
import aws.smithy.kotlin.runtime.serde.FieldTrait
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor
import aws.smithy.kotlin.runtime.time.TimestampFormat
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonToken
import java.math.BigDecimal
import java.time.Instant

/** The field's key in a JSON object. */
class JsonSerialName(val name: String) : FieldTrait

private val factory = JsonFactory()

class JsonDeserializer(payload: ByteArray) : Deserializer, FieldIterator, ElementIterator {
    private val parser = factory.createParser(payload)
    private var peeked: JsonToken? = null
    private val objects = ArrayDeque<SdkObjectDescriptor>()

    private fun peek(): JsonToken =
        peeked ?: (parser.nextToken() ?: throw DeserializationException("Unexpected end of JSON")).also { peeked = it }

    private fun next(): JsonToken = peek().also { peeked = null }

    private fun expect(token: JsonToken) {
        val found = next()
        if (found != token) throw DeserializationException("Expected $token but found $found")
    }

    override fun deserializeStruct(descriptor: SdkObjectDescriptor): FieldIterator {
        expect(JsonToken.START_OBJECT)
        objects.addLast(descriptor)
        return this
    }

    override fun deserializeList(descriptor: SdkFieldDescriptor): ElementIterator {
        expect(JsonToken.START_ARRAY)
        return this
    }

    override fun findNextFieldIndex(): Int? {
        if (next() == JsonToken.END_OBJECT) {
            objects.removeLast()
            return null
        }
        val name = parser.currentName()
        val fields = objects.last().fields
        val field = fields.firstOrNull { field -> field.traits.any { it is JsonSerialName && it.name == name } }
        // An unknown key gives fields.size here, one past the last descriptor's index; the runtime
        // library's reader gives its UNKNOWN_FIELD constant, -1, instead. Callers that match
        // indexes against their descriptors and skip anything else behave the same with either
        // value.
        return field?.index ?: fields.size
    }

    override fun skipValue() {
        next()
        parser.skipChildren()
    }

    override fun deserializeString(): String {
        expect(JsonToken.VALUE_STRING)
        return parser.text
    }

    override fun deserializeInt(): Int {
        expect(JsonToken.VALUE_NUMBER_INT)
        return parser.intValue
    }

    override fun deserializeLong(): Long {
        expect(JsonToken.VALUE_NUMBER_INT)
        return parser.longValue
    }

    override fun deserializeInstant(format: TimestampFormat): Instant = when (format) {
        TimestampFormat.EPOCH_SECONDS -> {
            val found = next()
            if (!found.isNumeric) throw DeserializationException("Expected epoch seconds but found $found")
            val seconds = parser.decimalValue
            Instant.ofEpochSecond(seconds.toLong(), seconds.remainder(BigDecimal.ONE).movePointRight(9).toLong())
        }
    }

    override fun hasNextElement(): Boolean {
        if (peek() != JsonToken.END_ARRAY) return true
        next()
        return false
    }

    override fun nextHasValue(): Boolean = peek() != JsonToken.VALUE_NULL
}
