/*
 * Defines a Room relation result that holds one PodcastList row with its episodes, matched through
 * PodcastListEpisodeCrossRef rows whose list_id and episode_id columns link the two tables.
 */
package tw.net.galtedor.persistence

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import tw.net.galtedor.persistence.entity.PodcastEpisode
import tw.net.galtedor.persistence.entity.PodcastList
import tw.net.galtedor.persistence.entity.PodcastListEpisodeCrossRef

data class PodcastListWithEpisodes(
    @Embedded
    val list: PodcastList,
    @Relation(
        parentColumn = "list_id",
        entityColumn = "episode_id",
        associateBy = Junction(PodcastListEpisodeCrossRef::class)
    )
    val eps: List<PodcastEpisode>
)
