package tw.net.galtedor.player.domain

interface LyricRepository {
    companion object {
        /**
         * Accepted values for the type argument of getLyrics.
         */
        const val STATIC = 0
        const val DYNAMIC = 1
    }

    /**
     * Fetch lyrics data
     * @param songId song id
     * @param type if type is [STATIC], then fetch static lyrics data, if type is [DYNAMIC] then fetch dynamic lyrics data.
     * @return lyrics
     */
    suspend fun getLyrics(songId: String, type: Int): String
}
