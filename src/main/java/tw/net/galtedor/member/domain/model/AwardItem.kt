package tw.net.galtedor.member.domain.model

/**
 * Represents items awarded to members, such as tickets or coupons.
 */
sealed class AwardItem {

    /**
     * Both subclasses share these fields, so callers can read them without first checking the kind
     * of award.
     */
    abstract val id: String
    abstract val title: String
    abstract val image: String
    abstract val url: String
    abstract val isExpired: Boolean
    abstract val expiredDate: String

    /**
     * Represents a ticket award.
     * 票券
     */
    data class Ticket(
        override val id: String,
        override val title: String,
        override val image: String,
        override val url: String,
        override val isExpired: Boolean,
        override val expiredDate: String,
        val serialNumber: String,
        val exchangeUrl: String
    ) : AwardItem()

    /**
     * Represents a coupon award.
     *
     * @property description Additional description or details about the coupon.
     * 優惠券
     */
    data class Coupon(
        override val id: String,
        override val title: String,
        override val image: String,
        override val url: String,
        override val isExpired: Boolean,
        override val expiredDate: String,
        val description: String
    ) : AwardItem()

    /**
     * Numeric type codes for the award kinds. TICKET is 1 and COUPON is 3, and no constant for 2
     * is declared.
     */
    companion object {
        const val TICKET = 1
        const val COUPON = 3
    }
}
