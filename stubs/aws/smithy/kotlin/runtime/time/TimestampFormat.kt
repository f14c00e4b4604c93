// Stand-in for the runtime library's timestamp formats: the one this project reads.
package aws.smithy.kotlin.runtime.time

enum class TimestampFormat { EPOCH_SECONDS }
