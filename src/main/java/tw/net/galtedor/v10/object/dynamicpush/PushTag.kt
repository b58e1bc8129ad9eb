/*
 * Describes one push tag: its function type, a non-null enabled flag, an icon, a tip, separate
 * Apple and Google action links, a URL and a display message.
 */
package tw.net.galtedor.v10.`object`.dynamicpush

data class PushTag(
        val functionType : String?,
        val enable : Boolean,
        val pushIcon : String?,
        val subTip : String?,
        val appleLinkToAction : String?,
        val googleLinkToAction : String?,
        val linkUrl : String?,
        val showMsg : String?
)
