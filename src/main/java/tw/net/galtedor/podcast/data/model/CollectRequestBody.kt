/*
 * Request body for collection calls that adds nothing to RequestBody.
 */
package tw.net.galtedor.podcast.data.model

import tw.net.galtedor.v10.api.model.RequestBody

class CollectRequestBody : RequestBody()
