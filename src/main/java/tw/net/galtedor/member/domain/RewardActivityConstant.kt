/*
 * Codes shared by the reward activity screens: tab indexes, activity status and type codes,
 * per-type button status codes, and the display pattern for activity times. Status codes are
 * strings that repeat across types, so each one is meaningful only together with its activity
 * type. Task codes start at "0", while snap-up and lucky-draw codes start at "1".
 */
package tw.net.galtedor.member.domain

/**
 * Tab positions that MemberCenterFirebaseHandler.logClickActivityTab compares against; other
 * positions log no event.
 */
const val ONGOING_TAB: Int = 0

const val EXPIRED_TAB: Int = 1

/** ----- 活動狀態 -----  */
/** 已結束  */
const val ACTIVITY_STATUS_EXPIRED: String = "0"

/** 進行中  */
const val ACTIVITY_STATUS_ONGOING: String = "1"

/** ----- 活動類型 -----  */
/** 搶序號  */
const val TYPE_SNAP_UP: String = "1"

/** 抽好康  */
const val TYPE_LUCKY_DRAW: String = "2"

/** 推薦任務  */
const val TYPE_TASK: String = "3"

/** ----- 搶序號狀態 -----  */
/** 可搶  */
const val SNAP_UP_AVAILABLE: String = "1"

/** 不符資格  */
const val SNAP_UP_UNQUALIFIED: String = "2"

/** 需要通知  */
const val SNAP_UP_SET_NOTIFICATION: String = "3"

/** 已通知  */
const val SNAP_UP_HAS_SET_NOTIFICATION: String = "4"

/** 敬請期待  */
const val SNAP_UP_ONCOMING: String = "5"

/** 已搶到  */
const val SNAP_UP_SUCCESS: String = "6"

/**
 * getStatusText has no label for this state, so button taps in it send no analytics event.
 */
const val SNAP_UP_EXPIRED: String = "7"

/** 已搶光  */
const val SNAP_UP_FAIL: String = "8"

/** ----- 抽好康狀態 -----  */
/** 報名  */
const val LUCKY_DRAW_SIGN_UP: String = "1"

/** 不符資格  */
const val LUCKY_DRAW_UNQUALIFIED: String = "2"

/** 需要通知  */
const val LUCKY_DRAW_SET_NOTIFICATION: String = "3"

/** 已通知  */
const val LUCKY_DRAW_HAS_SET_NOTIFICATION: String = "4"

/** 敬請期待  */
const val LUCKY_DRAW_ONCOMING: String = "5"

/** 已報名  */
const val LUCKY_DRAW_SIGN_UP_SUCCESS: String = "6"

/** 已結束  */
const val LUCKY_DRAW_EXPIRED: String = "7"

/** ----- 推薦任務狀態 -----  */
/** 敬請期待  */
const val TASK_COMING_SOON: String = "0"

/** 立即參加  */
const val TASK_AVAILABLE: String = "1"

/** 看更多  */
const val TASK_LOGIN_FIRST: String = "2"

/** 不符資格  */
const val TASK_NOT_AVAILABLE: String = "3"

/** 未完成  */
const val TASK_CONTINUE_TO_FINISH: String = "4"

/** 去抽獎  */
const val TASK_ENTER_DRAWING: String = "5"

/** 未中獎  */
const val TASK_DID_NOT_WIN: String = "6"

/** 已過期  */
const val TASK_EXPIRED: String = "7"

/** 去兌獎  */
const val TASK_TO_REDEEM: String = "8"

/** 已兌獎  */
const val TASK_REDEEMED: String = "9"

/** 已公告  */
const val TASK_ANNOUNCED: String = "10"

/** 未公告  */
const val TASK_ANNOUNCED_NOT_YET: String = "11"

/**
 * Year.month.day followed by 24-hour time. Because the pattern uses HH rather than hh, afternoon
 * hours show as 13 to 23.
 */
const val ACTIVITY_DATE_FORMAT: String = "yyyy.MM.dd HH:mm"
