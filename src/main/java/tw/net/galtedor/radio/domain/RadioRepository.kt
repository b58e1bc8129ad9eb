package tw.net.galtedor.radio.domain

import tw.net.galtedor.media.domain.model.Music
import tw.net.galtedor.radio.domain.model.Radio

/**
 * 與電台相關資料的存取介面
 */
interface RadioRepository {

    interface Callback {

        /**
         * 取得推薦歌曲成功，回傳電台物件與推薦歌曲清單
         */
        fun onSuccess(pair: Pair<Radio, List<Music>>)

        /**
         * 取得推薦歌曲失敗，回傳可顯示給使用者的訊息
         */
        fun onFailure(message: String)
    }

    /**
     * The description may be null, so the exception message can also be null.
     */
    class RadioLogicException(description: String?) : Exception(description)

    /**
     * 取得推薦歌曲清單，結果經由callback回傳
     * @param type 電台類型
     * @param id 電台識別碼
     * @param name 電台名稱
     * @param callback 取得後，回傳的callback(要處理的動作)
     */
    fun getRecommendSongs(type: String, id: String, name: String, callback: Callback)
}
