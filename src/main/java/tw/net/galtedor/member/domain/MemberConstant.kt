/*
 * Lowercase string codes that name the kinds of member account.
 */
package tw.net.galtedor.member.domain

const val MEMBER_VISITOR: String = "visitor"

const val MEMBER_VIP: String = "vip"

const val MEMBER_EXPERIENCE: String = "experience"

const val MEMBER_PAYING: String = "paying"

const val MEMBER_EXPIRED: String = "expired"
