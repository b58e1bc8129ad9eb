/*
 * Mutable holder pairing an optional user profile with introduction, tags and a user id.
 */
package tw.net.galtedor.recommend.domain.model

import tw.net.galtedor.profile.domain.model.UserProfile

data class SongListHeader(
    var userProfile: UserProfile?,
    var introduction: String,
    var tags: String,
    var userId: String
)
