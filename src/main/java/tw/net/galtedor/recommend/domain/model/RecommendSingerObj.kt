/*
 * Wraps one message string in a data class.
 */
package tw.net.galtedor.recommend.domain.model

data class RecommendSingerObj(val msg: String)
