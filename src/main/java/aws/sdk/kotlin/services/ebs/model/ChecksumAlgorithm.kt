/*
 * Lists checksum algorithms by their wire string and maps a string back to its entry.
 */
package aws.sdk.kotlin.services.ebs.model

enum class ChecksumAlgorithm(val value: String) {
    SHA256("SHA256");

    companion object {
        /**
         * The match is exact and case-sensitive, so any other string, such as "sha256", throws
         * IllegalArgumentException.
         */
        fun fromValue(value: String): ChecksumAlgorithm =
            entries.firstOrNull { it.value == value } ?: throw IllegalArgumentException("Unknown ChecksumAlgorithm: $value")
    }
}
