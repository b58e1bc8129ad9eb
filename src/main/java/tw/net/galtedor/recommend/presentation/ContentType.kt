/*
 * Maps each content kind to the string passed as the type argument of the dynamic song fetch.
 */
package tw.net.galtedor.recommend.presentation

enum class ContentType(val type: String) {
    TIME_PERIOD("TimePeriod"),
    YEAR_REVIEW("YearReview")
}
