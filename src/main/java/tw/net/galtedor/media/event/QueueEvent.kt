package tw.net.galtedor.media.event

/**
 * Only a namespace: nested classes are static, built without a QueueEvent instance, and compare by
 * identity.
 */
class QueueEvent {

    //單訊息event
    class SimpleMessage(val message: Int)
    //多訊息event
    class ErrorMessage(val message: String)
    //播放清單為空
    class EmptyList(val message: Int)
    //無障礙無限循環
    class CountDown
    //付費訊息event
    class PayMessage(val message: String)

    /**
     * 等同Flavor事件
     */
    //在電台播放時, 檢查是否自動播放電台
    class CheckAutoStartRadio
    //開始播放電台前, 需要執行的動作
    class StartRadio
    //電台開始播放event
    class StartRadioSuccess
    //電台開始播放失敗
    class StartRadioFail(val message: String)
    //lossless開關關閉
    class LossLessUnAvailable
    //lossless開關打開
    class LossLessAvailable

}
