/*
 * Simple XML maps the "iapi" root; strict=false ignores other elements, but "return" is required.
 */
package tw.net.galtedor.v10.login.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "iapi", strict = false)
class PnsRegisterResponse {
    @field:Element(name = "return", required = true)
    var returnResult: String? = null
}
