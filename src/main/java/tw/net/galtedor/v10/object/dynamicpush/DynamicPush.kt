/*
 * Pairs an account status with an optional list of push tags, compared by value.
 */
package tw.net.galtedor.v10.`object`.dynamicpush

data class DynamicPush(
        val accountStatus : String?,
        val pushTags : ArrayList<PushTag>?
)
