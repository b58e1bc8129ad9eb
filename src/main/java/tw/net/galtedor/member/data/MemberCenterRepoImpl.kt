/*
 * Builds the member center home content from two network calls and exposes it as LiveData, with
 * loading, message, kick-out and refresh signals beside it. getHomeContent zips the VIP info and
 * activity list responses on an io thread. When both succeed, it appends the member card, the
 * function entries and the bonus zones to one list and delivers it on the main thread. A failed
 * result code goes through postErrors and then a BusinessLogicException, so onError posts no
 * second message.
 */
package tw.net.galtedor.member.data

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garlavio.ezpeerplus.v4.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.internal.toLongOrDefault
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.data.model.GetActivityListResponse
import tw.net.galtedor.member.data.model.GetVIPInfoResponse
import tw.net.galtedor.member.domain.MemberCenterRepository
import tw.net.galtedor.member.domain.model.Bonus
import tw.net.galtedor.member.domain.model.Content
import tw.net.galtedor.member.domain.model.Function
import tw.net.galtedor.member.domain.model.HomeContent
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.model.Response
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.login.UserManager

class MemberCenterRepoImpl(private val context: Context,
                           private val memberApiService: MemberApiService,
                           private val uxApiService: UxApiService,
                           private val autoRefreshable: Boolean) : MemberCenterRepository {
    /**
     * Filled on the io thread inside the zip and read on the main thread in `onNext`. It is
     * replaced with a new list at the end of each build only when `autoRefreshable` is set.
     */
    @Volatile
    private var refreshBonuses = ArrayList<Bonus>()
    override val refreshActivity: SingleLiveEvent<List<Bonus>> = SingleLiveEvent()
    /**
     * Set true in onStart and false in onComplete or onError, and exposed read-only through
     * isLoading.
     */
    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    override val message: SingleLiveEvent<String> = SingleLiveEvent()
    private val kickedOut: SingleLiveEvent<Any> = SingleLiveEvent()

    companion object {
        val TAG = MemberCenterRepoImpl::class.java.simpleName
    }

    /**
     * Thrown inside the zip function after postErrors has already posted a message or a kick-out,
     * so onError can tell it apart from network or parsing failures and stay quiet.
     */
    inner class BusinessLogicException : Exception()

    /**
     * Adds one BonusContent for each zone whose type is "1", "2" or "3" and whose data list is
     * non-empty; zones of any other type, or with null or empty data, add nothing.
     */
    private fun addActivityBonuses(activity: GetActivityListResponse, contentList: ArrayList<Content>) {
        L.p()

        val bonusesToRefresh = ArrayList<Bonus>()

        activity.elements?.zones?.forEach {
            when (it.type) {
                "1",
                "2",
                "3" -> {
                    it.data?.let { activities ->
                        if (activities.isNotEmpty()) {
                            val bonuses = ArrayList<Bonus>()
                            activities.forEach { activityGroup ->
                                val resultEndTime =
                                        activity.result?.endTime?.toLongOrNull() ?: 0L
                                // Non-numeric dates fall back to 0L, so a startDate of "abc"
                                // yields 0L instead of throwing.
                                val activityStartDate =
                                        (activityGroup.startDate).toLongOrDefault(0L)
                                val activityEndDate = (activityGroup.endDate).toLongOrDefault(0L)
                                val bonus = Bonus(
                                        it.type,
                                        resultEndTime,
                                        activityGroup.id,
                                        activityGroup.title,
                                        activityGroup.pic,
                                        activityStartDate,
                                        activityEndDate,
                                        activityGroup.buttonStatus,
                                        activityGroup.isNewOpen,
                                        activityGroup.alertMessage,
                                        activityGroup.url,
                                        activityGroup.buttonText,
                                        activityGroup.buttonUrl)
                                bonuses.add(bonus)

                                // Bonuses are collected only when autoRefreshable is set, and
                                // Bonus.isNeedToRefresh decides which ones qualify.
                                if (autoRefreshable) {
                                    if (bonus.isNeedToRefresh()) {
                                        bonusesToRefresh.add(bonus)
                                    }
                                }

                                L.d(TAG, bonus.toString())
                            }
                            contentList.add(Content.BonusContent(it.type, it.name, bonuses))
                        }
                    }
                }
            }
        }

        /**
         * Replaces the list instead of appending to it, so bonuses from an earlier call are
         * dropped even when this call finds none.
         */
        if (autoRefreshable) {
            refreshBonuses = bonusesToRefresh
        }
    }

    /**
     * Always adds the three fixed entries in this order. The fourth entry, which carries momoUrl,
     * is added only when elements is non-null and showMomoBonus is true, so a missing elements
     * block still yields three functions.
     */
    private fun addFunctions(member: GetVIPInfoResponse, contentList: ArrayList<Content>) {
        L.p()
        val functions: ArrayList<Function> = arrayListOf()
        functions.add(Function(R.string.member_announcement, R.drawable.ic_member_announcement))
        functions.add(Function(R.string.member_contact, R.drawable.ic_member_infor))
        functions.add(Function(R.string.member_award, R.drawable.ic_ticket))
        val elements = member.elements
        if (elements != null && elements.showMomoBonus) {
            functions.add(Function(R.string.member_momo_bonus,
                    R.drawable.ic_momo,
                    elements.momoUrl))
        }
        contentList.add(Content.FunctionContent(functions))
    }

    /**
     * Adds nothing when elements is null. memberStatus maps to a numeric statusType: "paying"
     * gives 3, "vip" gives 4, and any unlisted or null status gives 0. The raw status string is
     * passed along as well.
     */
    private fun addMemberContent(member: GetVIPInfoResponse, contentList: ArrayList<Content>) =
        member.elements?.let {
            L.p()
            val statusType = when (it.memberStatus) {
                "experience" -> 2
                "paying" -> 3
                "expired" -> 1
                "vip" -> 4
                else -> 0
            }
            contentList.add(Content.MemberContent(statusType,
                    it.userName,
                    it.nickName,
                    it.memberRating,
                    it.memberStatus,
                    it.statisticStartDate,
                    it.statisticEndDate,
                    it.vipStartDate,
                    it.vipEndDate,
                    it.vipProcess,
                    it.vipQualifyDesc,
                    it.rightsChangeDesc,
                    it.contactRemind))
        }

    /**
     * Branches are tested in order, so "02" or "99" on the member result wins over the activity
     * result, and "11" is reached only when neither carries those codes. postValue is used because
     * this runs on the io thread.
     */
    private fun postErrors(memberResult: Response.Result?, activityResult: Response.Result?) {
        L.p()
        when {
            memberResult?.code == "02" || memberResult?.code == "99" -> {
                // The code check already proves memberResult non-null here, and a null or empty
                // showMessage falls back to the serverError string.
                message.postValue(if (memberResult.showMessage.isNullOrEmpty()) {
                    context.getString(R.string.serverError)
                } else {
                    memberResult.showMessage
                })
            }

            activityResult?.code == "02" || activityResult?.code == "99" -> {
                message.postValue(if (activityResult.showMessage.isNullOrEmpty()) {
                    context.getString(R.string.serverError)
                } else {
                    activityResult.showMessage
                })
            }

            memberResult?.code == "11" || activityResult?.code == "11" /*登入又被踢掉了*/ -> {
                kickedOut.postValue(Any())
            }

            else -> {
                message.postValue(context.getString(R.string.serverError))
            }
        }
    }

    override fun getHomeContent(): LiveData<HomeContent> {
        L.p()
        val liveData = MutableLiveData<HomeContent>()

        // Only the activity request carries user_id and account_status; the VIP request takes the
        // user id as its own argument along with a separate getCommonMap() result.
        val params = RetrofitHelper.getCommonMap()
        params["user_id"] = UserManager.getUser().userID ?: ""
        params["account_status"] = UserManager.getUser().accountStatus ?: ""

        val getVIP = memberApiService.getVIPInfo(UserManager.getUser().userID ?: "",
                RetrofitHelper.getCommonMap())
        val getActivity = uxApiService.getActivityList(params)
        // zip waits for one response from each call and pairs them. If either request errors,
        // onError receives that throwable and posts the generic server error.
        Observable.zip(getVIP, getActivity, BiFunction { member: GetVIPInfoResponse,
                                                         activity: GetActivityListResponse
            ->
            L.p()

            if (!member.isSuccess() || !activity.isSuccess()) {
                L.w("result code is not 00")
                postErrors(member.result, activity.result)
                throw BusinessLogicException()
            }

            // The order of these calls sets the order of the list: member card, then functions,
            // then bonus zones.
            val contentList = ArrayList<Content>()
            addMemberContent(member, contentList)
            addFunctions(member, contentList)
            addActivityBonuses(activity, contentList)
            HomeContent().also { homeContent ->
                homeContent.list = contentList
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableObserver<HomeContent>() {
                    // Runs on the thread that calls getHomeContent, before the request is
                    // scheduled. setValue needs the main thread, so getHomeContent must be called
                    // from the main thread.
                    override fun onStart() {
                        super.onStart()
                        L.p()
                        loading.value = true
                    }

                    override fun onComplete() {
                        L.p()
                        loading.value = false
                    }

                    override fun onNext(homeContent: HomeContent) {
                        L.p()
                        liveData.value = homeContent

                        if (autoRefreshable) {
                            refreshActivity.value = refreshBonuses
                        }
                    }

                    override fun onError(e: Throwable) {
                        L.e(e.message)
                        loading.value = false

                        if (e is BusinessLogicException) {
                            /* Do nothing. */
                        } else {
                            message.value = context.getString(R.string.serverError)
                        }
                    }
                })

        // Each call returns a new LiveData, and it gets a value only when both requests succeed.
        return liveData
    }

    override val isLoading: LiveData<Boolean>
        get() = loading

    override fun kickedOut(): LiveData<Any> {
        return kickedOut
    }
}
