package tw.net.galtedor.v10.utils

import android.util.Patterns

/**
 * Format checks for the values typed into the login, register and setting screens. A null value
 * never passes.
 */
object ValidationUtils {
    /** Taiwan mobile number: 09 followed by 8 digits. */
    private val PHONE_NUMBER = Regex("09\\d{8}")

    /** The SMS verification code: 6 digits. */
    private val SMS_AUTHENTICATION = Regex("\\d{6}")

    /** 6 to 12 letters or digits. */
    private val PASSWORD = Regex("[A-Za-z0-9]{6,12}")

    /** Accounts made before the stricter email check only need one '@' between non-blank parts. */
    private val EXISTED_ACCOUNT_EMAIL = Regex("[^@\\s]+@[^@\\s]+")

    fun isValidPhoneNumber(phoneNumber: String?): Boolean =
        phoneNumber != null && PHONE_NUMBER.matches(phoneNumber)

    fun isValidSMSAuthentication(code: String?): Boolean =
        code != null && SMS_AUTHENTICATION.matches(code)

    fun isValidEmail(email: String?): Boolean =
        email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isValidExistedAccountEmail(email: String?): Boolean =
        email != null && EXISTED_ACCOUNT_EMAIL.matches(email)

    fun isValidPassword(password: String?): Boolean =
        password != null && PASSWORD.matches(password)
}
