/*
 * One reward activity with display text, image, dates and button data. Only buttonStatus and
 * alertMessage are var, so they can change on an existing instance, and because this is a data
 * class they still count in equals and hashCode.
 */
package tw.net.galtedor.member.domain.model

data class RewardActivity(val type: String,
                          val id: String,
                          val title: String,
                          val link: String,
                          val pic: String,
                          val startDate: String,
                          val endDate: String,
                          var buttonStatus: String,
                          val buttonUrl: String,
                          val buttonText: String,
                          var alertMessage: String,
                          val openOutsidePage: Boolean,
                          val countDownTimestamp: Long)
