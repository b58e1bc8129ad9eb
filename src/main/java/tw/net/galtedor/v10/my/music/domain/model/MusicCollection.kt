/*
 * Enumerates the seven song groupings that repository calls can target.
 */
package tw.net.galtedor.v10.my.music.domain.model

enum class MusicCollection {
    ALL, FAVORITE, COLLECTED, DOWNLOADED, MOST_PLAY, RECENT_PLAY, MUSIC_LIST;
}
