/*
 * Callback for taps on a piece's image or on its video.
 */
package tw.net.galtedor.article.presentation

import tw.net.galtedor.article.domain.model.Piece

interface PieceClickListener {
    fun onImageClick(piece: Piece)
    fun onVideoClick(piece: Piece)
}
