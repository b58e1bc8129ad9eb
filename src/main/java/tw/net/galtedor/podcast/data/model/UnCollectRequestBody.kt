/*
 * Adds nothing to RequestBody and only gives the request its own type.
 */
package tw.net.galtedor.podcast.data.model

import tw.net.galtedor.v10.api.model.RequestBody

class UnCollectRequestBody : RequestBody()
