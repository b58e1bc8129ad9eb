/*
 * Models the rows of a category board as sealed row kinds that share tag id, board id and board
 * type, while each subclass passes its own fixed viewType constant from the companion object.
 * Every subclass constructor is internal, so these rows can only be built by code within the same
 * module.
 */
package tw.net.galtedor.leaderboard.domain.model

/**
 * This is the category board content.
 */
sealed class CategoryBoardContent(
    val viewType: Int,
    val tagId: String,
    val boardId: String,
    val boardType: String
) {
    class DescriptionContent internal constructor(
        tagId: String,
        boardId: String,
        boardType: String,
        val title: String,
        val description: String
    ) : CategoryBoardContent(DESCRIPTION_TYPE, tagId, boardId, boardType)

    class CategoryContent internal constructor(
        tagId: String,
        boardId: String,
        boardType: String,
        val list: List<CategoryTag>
    ) : CategoryBoardContent(CATEGORY_TYPE, tagId, boardId, boardType)

    class BoardContent internal constructor(
        tagId: String,
        boardId: String,
        boardType: String,
        val item: CategoryBoard
    ) : CategoryBoardContent(ITEM_TYPE, tagId, boardId, boardType)

    class FooterContent internal constructor(
        tagId: String,
        boardId: String,
        boardType: String
    ) : CategoryBoardContent(FOOTER_TYPE, tagId, boardId, boardType)

    companion object {

        /**
         * The four values are distinct, so each viewType shown here maps back to exactly one
         * subclass.
         */
        const val DESCRIPTION_TYPE = 1

        const val CATEGORY_TYPE = 2

        const val ITEM_TYPE = 3

        const val FOOTER_TYPE = 4
    }
}
