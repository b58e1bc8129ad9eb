/*
 * Contract for sending a user's advertising ID to the server and reporting only whether it
 * succeeded.
 */
package tw.net.galtedor.log.device

interface DeviceRepository {
	suspend fun uploadAdvertisingID(userId: String, advertisingId: String): Boolean
}
