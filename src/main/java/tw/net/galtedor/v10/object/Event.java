/*
 * Event types are grouped as static nested classes of Event. Most are empty markers whose class
 * alone carries the meaning; the others hold final payloads set once in their constructors. Event
 * itself is an immutable code and message pair, which CheckSongAuthEvent and QueueEvent wrap by
 * building a new Event.
 */
package tw.net.galtedor.v10.object;

import tw.net.galtedor.v10.login.domain.model.GivenAccount;

public class Event {
    /**
     * 自訂Action事件
     */
    public static class CustomActionEvent {

    }

    /**
     * 音樂改變事件
     */
    public static class MusicChangeEvent {

    }

    /**
     * 音樂活動變更事件
     */
    public static class MusicActivityChangeEvent {

    }

    /**
     * MoMo帳號登入事件
     */
    public static class MoMoAccountLoginEvent {

        /**
         * Final and set only by the constructor, which accepts null without checking.
         */
        public final GivenAccount.MomoAccount givenAccount;

        public MoMoAccountLoginEvent(GivenAccount.MomoAccount givenAccount) {
            this.givenAccount = givenAccount;
        }

        public GivenAccount.MomoAccount getGivenAccount() {
            return givenAccount;
        }
    }

    /**
     * 檢查Momo贈送資訊事件
     */
    public static class CheckMomoGivenInfoEvent {

    }

    /**
     * 搜尋紀錄更新事件
     */
    public static class AddSearchRecordEvent {

        public final String keyword;

        public AddSearchRecordEvent(String keyword) {
            this.keyword = keyword;
        }

        public String getKeyword() {
            return keyword;
        }
    }

    /**
     * 粉絲頁追縱狀態改變事件
     */
    public static class FollowStatusChangeEvent {

        /**
         * The one boolean given at construction, returned unchanged by isSinger.
         */
        public final boolean singer;

        public FollowStatusChangeEvent(boolean singer) {
            this.singer = singer;
        }

        public boolean isSinger() {
            return singer;
        }
    }

    /**
     * 分享音樂列表改變事件
     */
    public static class SharedMusicListChangeEvent {

    }

    /**
     * 我的Profile改變事件
     */
    public static class MyProfileChangeEvent {

    }

    /**
     * 遊戲化活動頁面更新事件
     */
    public static class GamifyActivityRefreshEvent {

    }

    /**
     * 重新整理活動
     */
    public static class ActivityRefreshEvent {

        public final String activityId;
        /**
         * Both fields are final, so a refresh carries exactly the id and remaining time it was
         * created with.
         */
        public final int remainingTime;

        public ActivityRefreshEvent(String activityId, int remainingTime) {
            this.activityId = activityId;
            this.remainingTime = remainingTime;
        }

        public String getActivityId() {
            return activityId;
        }

        public int getRemainingTime() {
            return remainingTime;
        }
    }

    /**
     * 計時器事件
     */
    public static class TimerEvent {

        public final String action;
        public final int remainingTime;

        public TimerEvent(String action, int remainingTime) {
            this.action = action;
            this.remainingTime = remainingTime;
        }

        public String getAction() {
            return action;
        }

        public int getRemainingTime() {
            return remainingTime;
        }
    }

    /**
     * 歌曲認證完成事件
     */
    public static class CheckSongAuthEvent {

        /**
         * Holds an Event instead of extending Event, so a CheckSongAuthEvent is not an instance of
         * Event; getCode and getMessage delegate to it.
         */
        public final Event event;

        public CheckSongAuthEvent(int code, String message) {
            // A new Event is built for each instance, so no two events share a code and message
            // holder.
            this.event = new Event(code, message);
        }

        public int getCode() {
            return event.getCode();
        }

        public String getMessage() {
            return event.getMessage();
        }
    }

    /**
     * 儲存/取消 廣播收音機事件
     */
    public static class CollectedRadioChangeEvent {

        public final String action;

        public CollectedRadioChangeEvent(String action) {
            this.action = action;
        }

        public String getAction() {
            return action;
        }
    }

    /**
     * 顯示離線模式提示事件
     */
    public static class ShowOfflineModeTipsEvent {

        public final String message;

        public ShowOfflineModeTipsEvent(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * 播放佇列事件
     */
    public static class QueueEvent {

        /**
         * Same wrapping as CheckSongAuthEvent: a private Event holder whose code and message are
         * exposed through delegating getters.
         */
        public final Event event;

        public QueueEvent(int code, String message) {
            this.event = new Event(code, message);
        }

        public int getCode() {
            return event.getCode();
        }

        public String getMessage() {
            return event.getMessage();
        }
    }

    /**
     * 歌曲資訊載入完成事件
     */
    public static class MusicInfoPreparedEvent {

    }

    /**
     * 使用者登入事件
     */
    public static class UserLoginEvent {

    }

    /**
     * code and message are final and have no setters, so an Event cannot change after
     * construction; message may be null.
     */
    public final int code;

    public final String message;

    public Event(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
