/*
 * Names a destination as one of the PAGE_ ids plus its data id.
 */
package tw.net.galtedor.navi

data class Page(val id: String, val dataId: String) {

  companion object {
    const val PAGE_SINGER = "PAGE_SINGER"
    const val PAGE_ALBUM = "PAGE_ALBUM"
    const val PAGE_CHANNEL = "PAGE_CHANNEL"
    const val PAGE_PODCASTER = "PAGE_PODCASTER"
  }
}
