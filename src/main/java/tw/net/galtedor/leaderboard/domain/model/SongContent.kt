/*
 * Contract for song items that expose an EditLayout.Mode value.
 */
package tw.net.galtedor.leaderboard.domain.model

import tw.net.galtedor.v10.view.component.EditLayout

interface SongContent {
    val mode: EditLayout.Mode
}
