/*
 * Keeps a single Tink AEAD primitive that encrypts strings to Base64 and decrypts them back.
 * initData must run first. It sets the keyset path in the app's files directory, moves a keyset
 * from external storage when the preferences mark that migration as pending, and then calls
 * initAead. initAead loads the JSON keyset or creates a new AES128-EAX one. When no primitive is
 * ready or the crypto step fails, encode and decode return an empty string.
 */
package tw.net.galtedor.v10.login

import android.content.Context
import android.os.Environment
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.JsonKeysetReader
import com.google.crypto.tink.JsonKeysetWriter
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.aead.AeadKeyTemplates
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.login.define.UserPreferences
import tw.net.galtedor.v10.utils.FileUtil

object TinkAlgorithm {
    /**
     * Stays null until a keyset has been read or created. encode and decode check it before each
     * use.
     */
    private var aead: Aead? = null
    /**
     * Because this is lateinit, calling initAead before initData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fileName:String
    private var internalFileName:String?=null
    private lateinit var keysetHandle: KeysetHandle

    /**
     * Read only as the source path when the keyset is migrated in initData.
     */
    private val legacyFileName=Environment.getExternalStorageDirectory().toString() + File.separator + "my_keyset.json"

    fun initAead() {
        L.i("tink initAead.")
        val file = File(fileName)
        if (file.exists()) {
            try {
                // Any read failure falls back to createKeyset, which writes a newly generated key
                // over the same file.
                keysetHandle = CleartextKeysetHandle.read(JsonKeysetReader.withFile(file))
                aead = keysetHandle.getPrimitive(Aead::class.java)
            } catch (e: Exception) {
                L.e("tink JsonKeysetReader e:"+e.message)
                createKeyset(file)
            }
            return
        }
        createKeyset(file)
    }

    /**
     * If generating or writing the keyset throws, the exception is only logged, so aead keeps its
     * previous value, which may still be null.
     */
    private fun createKeyset(f:File) {
        try {
            keysetHandle = KeysetHandle.generateNew(AeadKeyTemplates.AES128_EAX)
            CleartextKeysetHandle.write(keysetHandle, JsonKeysetWriter.withFile(f))
            aead = keysetHandle.getPrimitive(Aead::class.java)
        }catch (e:Exception){
            L.e("tink JsonKeysetWriter e:"+e.message)
        }
    }

    fun decode(textAes: String): String {
        // If aead is null, run calls initAead and this call still returns an empty string. If
        // decrypt throws, apply still yields non-null, so run is skipped.
        aead?.apply{
            try {
                // The empty associated data must match the data used in encode. Flag 0 is
                // Base64.DEFAULT.
                return String(this.decrypt(Base64.decode(textAes, 0), byteArrayOf()),Charsets.UTF_8)
            } catch (e: GeneralSecurityException) {
                L.e("tink decode GeneralSecurityException exception:"+e.message)
            }
        }?:run{
            initAead()
        }
        return ""
    }

    fun encode(text: String): String {
        aead?.apply{
            try {
                return Base64.encodeToString(
                    this.encrypt(
                        text.toByteArray(Charsets.UTF_8),
                        byteArrayOf()
                    )
                    , Base64.DEFAULT
                )
            } catch (e: GeneralSecurityException) {
                L.e("tink encode GeneralSecurityException exception:"+e.message)
            }
        }?:run{
            initAead()
        }
        return ""
    }

    fun initData(context: Context,userPreferences: UserPreferences) {
        internalFileName =
            context.filesDir.toString() + File.separator + "my_keyset.json"

        fileName=internalFileName!!

        val file=File(fileName)

        //M2 -> M3
        if(userPreferences.isTinkMigration && !userPreferences.isTinkInternalMigration ){
            L.i("tink M2->M3 move file.")
            val legacyFile=File(legacyFileName)
           if(legacyFile.exists()){
               try {
                   FileUtil.moveFile(legacyFile,file)
               }catch (e:IOException){
                   L.e("tink move file fail.")
               }

           }
        }
        L.d("fileName:$fileName")
        initAead()
    }


}
