// Stand-in for the runtime library's per-call context; this project passes it on and reads nothing
// from it.
package aws.smithy.kotlin.runtime.operation

class ExecutionContext
