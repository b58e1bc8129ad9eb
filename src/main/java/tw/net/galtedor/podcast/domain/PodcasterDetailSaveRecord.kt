/*
 * Holds one mutable boolean flag, isExpand, which starts as false.
 */
package tw.net.galtedor.podcast.domain

class PodcasterDetailSaveRecord {
    var isExpand: Boolean = false
}
