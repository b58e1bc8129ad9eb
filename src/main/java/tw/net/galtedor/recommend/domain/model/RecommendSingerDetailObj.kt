/*
 * Declares an empty class with no fields or members.
 */
package tw.net.galtedor.recommend.domain.model

class RecommendSingerDetailObj
