// Stand-in for the runtime library's field and object descriptors.
package aws.smithy.kotlin.runtime.serde

enum class SerialKind { Integer, List, Long, String, Timestamp }

/** Something known about a field, such as its name in one format. */
interface FieldTrait

class SdkFieldDescriptor(val kind: SerialKind, vararg val traits: FieldTrait) {
    /** The field's place in its object, set when the object descriptor is built. */
    var index: Int = -1
        internal set
}

class SdkObjectDescriptor private constructor(val fields: List<SdkFieldDescriptor>) {
    class Builder {
        private val fields = mutableListOf<SdkFieldDescriptor>()

        fun field(descriptor: SdkFieldDescriptor) {
            descriptor.index = fields.size
            fields += descriptor
        }

        fun build() = SdkObjectDescriptor(fields)
    }

    companion object {
        fun build(block: Builder.() -> Unit): SdkObjectDescriptor = Builder().apply(block).build()
    }
}
