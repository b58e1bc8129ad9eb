/*
 * Stateless root type shared by inner and external media events.
 */
package tw.net.galtedor.media.event

abstract class MediaEvent
