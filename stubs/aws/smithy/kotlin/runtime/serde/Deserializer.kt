// Stand-in for the runtime library's format-neutral reading interfaces.
package aws.smithy.kotlin.runtime.serde

import aws.smithy.kotlin.runtime.time.TimestampFormat
import java.time.Instant

class DeserializationException(message: String) : RuntimeException(message)

interface Deserializer {
    /** Enters an object; its iterator ends the object when no field is left. */
    fun deserializeStruct(descriptor: SdkObjectDescriptor): FieldIterator

    fun deserializeList(descriptor: SdkFieldDescriptor): ElementIterator
}

interface FieldIterator {
    /** The index of the next field's descriptor, one no field has for an unknown key, or null at the end. */
    fun findNextFieldIndex(): Int?

    fun skipValue()

    fun deserializeString(): String

    fun deserializeInt(): Int

    fun deserializeLong(): Long

    fun deserializeInstant(format: TimestampFormat): Instant
}

interface ElementIterator {
    /** Whether an element follows; false ends the list. */
    fun hasNextElement(): Boolean

    /** Whether the next element is other than null. */
    fun nextHasValue(): Boolean
}

fun <T> Deserializer.deserializeStruct(descriptor: SdkObjectDescriptor, block: FieldIterator.() -> T): T =
    deserializeStruct(descriptor).block()

fun <T> Deserializer.deserializeList(descriptor: SdkFieldDescriptor, block: ElementIterator.() -> T): T =
    deserializeList(descriptor).block()
