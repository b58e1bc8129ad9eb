/*
 * Loads the award list on an io thread and turns its invalidSno entries into ticket and coupon
 * items on the main thread. doRequest runs the superclass request step first, then subscribes to
 * getAwardListObservable. Each response goes through buildAwardItems into postData, and a failure
 * is logged and stored in the inherited exception holder. The subscription joins
 * compositeDisposable, so clearing that container also cancels it.
 */
package tw.net.galtedor.member.data

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.data.model.AwardListResponse
import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.v10.api.service.UxApiService

class InvalidAwardRepository(uxApiService: UxApiService) :
        AwardRepository(uxApiService) {
    override fun doRequest() {
        super.doRequest()

        getAwardListObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = {
                            L.w(it.message)
                            exception.value = it
                        },
                        onNext = { response -> postData(buildAwardItems(response)) }
                )
                .addTo(compositeDisposable)
    }

    /**
     * Returns an empty list when elements or invalidSno is null, because the safe calls skip the
     * loop; otherwise items keep the response order. Every item built here passes true as its
     * fifth argument, while ValidAwardRepository passes false.
     */
    private fun buildAwardItems(response: AwardListResponse): ArrayList<AwardItem> {
        L.d(response.elements.toString())
        val items: ArrayList<AwardItem> = arrayListOf()
        // Only tickets (type 1) and coupons (type 3) are shown
        response.elements?.invalidSno?.filter { it.activityType == 1 || it.activityType == 3 }?.forEach {
            if (it.activityType == 1) {
                items.add(AwardItem.Ticket(it.activityId,
                        it.activityTitle,
                        it.activityPic,
                        it.activityUrl,
                        true,
                        it.snoExpiredDate,
                        it.serialNumber,
                        it.ticketUrl
                                ?: ""))
            } else {
                // Coupons take ticketUrl, not activityUrl, as their fourth argument; a null
                // ticketUrl becomes an empty string, as it does for tickets.
                items.add(AwardItem.Coupon(it.activityId,
                        it.activityTitle,
                        it.activityPic,
                        it.ticketUrl ?: "",
                        true,
                        it.snoExpiredDate,
                        it.activityDesc))
            }
        }
        return items
    }
}
