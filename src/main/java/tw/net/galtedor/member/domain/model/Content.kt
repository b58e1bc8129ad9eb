/*
 * Models the home screen's content blocks as a sealed hierarchy, each carrying an integer type
 * code from the companion constants plus an optional title. Member info blocks take their type
 * from the caller, while the function menu, check-in and bonus blocks fix their own code in the
 * constructor. Because the class is sealed, a when over Content can be exhaustive across these
 * four subclasses.
 */
package tw.net.galtedor.member.domain.model

sealed class Content(val type: Int,
                     val title: String?
) {
    companion object {
        const val INFO_GUEST = 0
        const val INFO_EXPIRED = 1
        const val INFO_EXPERIENCE = 2
        const val INFO_PAYING = 3
        const val INFO_VIP = 4

        const val FUNCTION_MENU = 5
        const val MEMBER_BONUS = 6
        const val CHECK_IN  = 7
    }


    /**
     * Only this subclass takes its type from the caller, such as one of the INFO_ codes, and its
     * title is always null.
     */
    class MemberContent(type: Int,
                        val userName: String?,
                        val nickName: String?,
                        val memberRating: String?,
                        val benefitsHref: String?,
                        val statisticStartDate: String?,
                        val statisticEndDate: String?,
                        val vipStartDate: String?,
                        val vipEndDate: String?,
                        val progressRate: Int,
                        val vipQualifyDesc: String?,
                        val rightsChangeDesc: String?,
                        val contactRemind: Boolean,
        ): Content(type, null)

    class FunctionContent(val list: List<Function>) :   Content(FUNCTION_MENU, null)

    /**
     * Unlike the other subclasses, a check-in block requires a non-null title.
     */
    class CheckInContent(title: String,
                         val list: List<CheckIn>
    ) :  Content(CHECK_IN, title)


    class BonusContent(val id: String, title: String?, val list: List<Bonus>) : Content(MEMBER_BONUS, title)
}
