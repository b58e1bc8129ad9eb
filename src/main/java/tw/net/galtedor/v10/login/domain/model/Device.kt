/*
 * Holds one device's details; only id is required, the other fields may be null.
 */
package tw.net.galtedor.v10.login.domain.model

data class Device(
        val id: String,
        val name: String?,
        val osVersion: String?,
        val osModel: String?,
        val loginDate: String?
)
