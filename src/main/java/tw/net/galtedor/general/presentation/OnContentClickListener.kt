/*
 * Receives content clicks: the action plus an optional event log, play log and title, which
 * defaults to null.
 */
package tw.net.galtedor.general.presentation

import tw.net.galtedor.general.domain.model.ContentAction
import tw.net.galtedor.general.domain.model.ContentEventLog
import tw.net.galtedor.general.domain.model.ContentPlayLog

interface OnContentClickListener {
    fun onClick(
        action: ContentAction,
        eventLog: ContentEventLog?,
        playLog: ContentPlayLog?,
        title: String? = null
    )
}
