/*
 * Declares no members, so all its content comes from RequestBody.
 */
package tw.net.galtedor.podcast.data.model

import tw.net.galtedor.v10.api.model.RequestBody

class FollowRequestBody : RequestBody()
