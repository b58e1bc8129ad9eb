/*
 * Snapshot mutation policy treating every write as a change, even of an identical value.
 */
package unnamed

import androidx.compose.runtime.SnapshotMutationPolicy

internal object NeverEqualPolicy : SnapshotMutationPolicy<Any?> {
    override fun equivalent(a: Any?, b: Any?) = false
    override fun toString() = "NeverEqualPolicy"
}
