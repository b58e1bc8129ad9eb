/*
 * Mutable holder for an API string and a before-landing flag.
 */
package tw.net.galtedor.v10.limiting

class ApiLimitingEvent(var api: String, var isBeforeLanding: Boolean)
