/*
 * Data class implementing BoardHeader and SongContent, where every property has a default, so
 * SongHeader() gives a null uri, zero counts and NORMAL mode.
 */
package tw.net.galtedor.leaderboard.domain.model

import tw.net.galtedor.v10.view.component.EditLayout

data class SongHeader(
    override val uri: String? = null,
    val size: Int = 0,
    val hour: Int = 0,
    val min: Int = 0,
    val sec: Int = 0,
    override val mode: EditLayout.Mode = EditLayout.Mode.NORMAL
): BoardHeader, SongContent
