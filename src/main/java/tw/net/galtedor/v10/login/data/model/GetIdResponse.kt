/*
 * Reads an XML iapi reply into id, taken from eznick, plus an error code and message; every
 * element is optional and unknown ones are skipped.
 */
package tw.net.galtedor.v10.login.data.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "iapi", strict = false)
class GetIdResponse {
    @field:Element(name = "eznick", required = false)
    var id: String? = null

    @field:Element(name = "errorcode", required = false)
    var errorCode: String? = null

    @field:Element(name = "errormsg", required = false)
    var errorMsg: String? = null
}
