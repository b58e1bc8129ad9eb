/*
 * Abstract MediaEvent subtype; RestoreQueue and StopMedia extend it.
 */
package tw.net.galtedor.media.event

abstract class ExternalMediaEvent: MediaEvent()
