/*
 * Maps an XML reply with root element iapi onto three optional sections, push, promote and alert,
 * using the Simple XML framework. Each element is marked required = false and each Root is strict
 * = false. A missing element therefore leaves its property null, and an unknown element is skipped
 * rather than failing the parse. The toString overrides render the whole tree as one string.
 */
package tw.net.galtedor.launch.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "iapi", strict = false)
class GetInitResponse {
    /**
     * The field: use-site target puts the annotation on the backing field, where Simple XML reads
     * it.
     */
    @field:Element(name = "push", required = false)
    var push: Push? = null

    @field:Element(name = "promote", required = false)
    var promote: Promote? = null

    @field:Element(name = "alert", required = false)
    var alert: Alert? = null

    override fun toString() = "GetInitResponse{push=$push, promote=$promote, alert=$alert}"


    @Root(name = "push", strict = false)
    class Push {
        @field:Element(name = "version", required = false)
        var version: String? = null

        @field:Element(name = "url", required = false)
        var url: String? = null

        @field:Element(name = "msg", required = false)
        var msg: String? = null

        /**
         * Each value is wrapped in quotes, so a missing element prints as 'null'.
         */
        override fun toString() = "Push{version='$version', url='$url', msg='$msg'}"
    }


    @Root(name = "promote", strict = false)
    class Promote {
        @field:Element(name = "version", required = false)
        var version: String? = null

        @field:Element(name = "url", required = false)
        var url: String? = null

        @field:Element(name = "msg", required = false)
        var msg: String? = null

        override fun toString() = "Promote{version='$version', url='$url', msg='$msg'}"
    }


    @Root(name = "alert", strict = false)
    class Alert {
        @field:Element(name = "url", required = false)
        var url: String? = null

        @field:Element(name = "msg", required = false)
        var msg: String? = null

        @field:Element(name = "msgid", required = false)
        var msgID: String? = null

        @field:Element(name = "btndesc", required = false)
        var btnDesc: String? = null

        override fun toString() = "Alert{url='$url', msg='$msg', msgID='$msgID', btnDesc='$btnDesc'}"
    }
}
