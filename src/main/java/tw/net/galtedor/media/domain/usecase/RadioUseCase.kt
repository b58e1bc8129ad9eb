/*
 * Reuses the music use case for radio queues, defaulting the queue rule to REPEAT_ALL.
 */
package tw.net.galtedor.media.domain.usecase

import tw.net.galtedor.media.domain.QueueRule
import tw.net.galtedor.media.domain.model.Audio

class RadioUseCase(
    override val title: String,
    override val list: MutableList<Audio>,
    override val rule: QueueRule = QueueRule.REPEAT_ALL) : MusicMediaUseCase(title, list, rule)
