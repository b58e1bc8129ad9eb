/*
 * Models a radio station by type and id and turns it into a play-source record. fullName prefixes
 * the name with a label chosen by type. toPlaySource maps type plus isRecommended to a single
 * integer key that holds the id. Any type other than album or singer is handled as a song station
 * in both places.
 */
package tw.net.galtedor.radio.domain.model

import android.util.SparseArray

/**
 * 電台，定義了電台類型[type]及歌曲[id]或歌手[id]或專輯[id]識別碼
 */
data class Radio(
    val id: String,
    val type: String,
    var name: String,
    var saved: Boolean,
    var isRecommended: Boolean = false
) {

    /**
     * 取得含電台類型的全名
     */
    val fullName: String
        get() = (if (Radio.TYPE_ALBUM == type) "專輯電台"
        else if (Radio.TYPE_SINGER == type) "藝人電台" else "歌曲電台") + " : $name"

    override fun toString(): String {
        return "Radio(id=$id, type=$type, name=$name, saved=$saved, isRecommended=$isRecommended)"
    }

    companion object {
        const val TYPE_SONG = "song" // 歌曲電台
        const val TYPE_ALBUM = "album" // 專輯電台
        const val TYPE_SINGER = "singer" // 歌手電台
    }
}

/**
 * For example, type "singer" with isRecommended true yields key 28 mapped to the id. Every branch
 * appends exactly one entry.
 */
fun Radio.toPlaySource(): SparseArray<String> {
    // 依電台類型與是否為推薦歌曲，記錄播放來源
    val playSource = SparseArray<String>()

    if (Radio.TYPE_ALBUM == type) { // 專輯電台
        if (isRecommended) { //推薦歌曲
            playSource.append(30, id)
        } else { //一般專輯電台
            playSource.append(26, id)
        }
    } else if (Radio.TYPE_SINGER == type) { // 歌手電台
        if (isRecommended) { //推薦歌曲
            playSource.append(28, id)
        } else { //一般歌手電台
            playSource.append(25, id)
        }
    } else { // 歌曲電台
        if (isRecommended) { // 推薦歌曲
            playSource.append(29, id)
        } else {
            playSource.append(27, id)
        }

    }

    return playSource
}
