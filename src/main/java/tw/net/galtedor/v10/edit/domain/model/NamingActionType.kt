/*
 * Sealed set of four naming actions; each carries only the data its action needs, so a when over
 * it can be exhaustive.
 */
package tw.net.galtedor.v10.edit.domain.model

import tw.net.galtedor.radio.domain.model.Radio

sealed class NamingActionType{

    class CreateMusicList (val isOnlineSongData: Boolean) : NamingActionType()

    class RenameMusicList (val id: String,  val currentName : String) : NamingActionType()

    class CreateRadio (val radio: Radio) : NamingActionType()

    /**
     * This Radio comes from a different package than CreateRadio's, so the two are distinct types.
     */
    class RenameRadio(val radio: tw.net.galtedor.v10.`object`.Radio) : NamingActionType()

}
