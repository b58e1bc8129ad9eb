/*
 * Declares the one suspending call that returns a LosslessMusicData result.
 */
package tw.net.galtedor.lossless.domain

import tw.net.galtedor.lossless.domain.model.LosslessMusicData

interface LosslessRepository {
    suspend fun getLossLessMusic(): LosslessMusicData
}
