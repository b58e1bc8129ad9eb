/*
 * One check-in day with its number and whether it is already checked.
 */
package tw.net.galtedor.member.domain.model

data class CheckIn(
            val day : Int,
            val isChecked : Boolean,
    )
