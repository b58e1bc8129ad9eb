/*
 * Turns a server result code into a response the user sees. Re-login codes open the re-login
 * prompt, and a few known error codes show a short toast. The method returns true when it handled
 * the code and false when it did not, so the caller can fall back to its own handling. Each branch
 * returns at once, so only one response is shown per call.
 */
package tw.net.galtedor.v10.my.shared.presentation

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.v10.login.LoginHelp

class ResultCodeHandle {
    companion object {
        /**
         * Any code not listed here, such as an empty string or "00", shows nothing and returns
         * false.
         */
        fun handlingResultCode(resultCode: String, context: Context): Boolean {
            when (resultCode) {
                //重新登入
                "11", "03" -> {
                    // This cast needs the caller to pass an AppCompatActivity. Any other Context
                    // throws ClassCastException for codes "11" and "03".
                    LoginHelp.kickBefore(
                        context as AppCompatActivity,
                        R.string.reLogin,
                        R.string.confirm_use,
                        R.string.cancel
                    )
                    return true
                }
                //系統錯誤
                "99" -> {
                    Toast.makeText(context, "系統錯誤", Toast.LENGTH_SHORT).show()
                    return true
                }

                //輸入特殊字元
                "02" -> {
                    Toast.makeText(
                        context,
                        "輸入了不支援的特殊字元或表情符號喔",
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }
                //分享歌單最多100張
                "106" -> {
                    Toast.makeText(
                        context,
                        "分享歌單最多分享100張",
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }
                "107" -> {
                    // The server refused the save because a playlist went over 200 songs.
                    Toast.makeText(
                        context,
                        "每張歌單最多分享200首歌！請刪除歌單歌曲後再新增喔",
                        Toast.LENGTH_SHORT
                    ).show()
                    return true
                }
                "06" -> {
                    // The server refused the playlist because it has fewer than 5 songs.
                    Toast.makeText(context, "歌單歌曲不得少於5首", Toast.LENGTH_SHORT).show()
                    return true
                }
            }

            return false
        }
    }
}
