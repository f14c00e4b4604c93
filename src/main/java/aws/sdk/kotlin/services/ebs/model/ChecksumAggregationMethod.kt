/*
 * Names the checksum aggregation methods by the string sent on the wire; LINEAR is the single
 * entry.
 */
package aws.sdk.kotlin.services.ebs.model

enum class ChecksumAggregationMethod(val value: String) {
    LINEAR("LINEAR"),
}
