package tw.net.galtedor.common

/**
 * Marker interface with no members, so any type can serve as an error value.
 */
interface ErrorResult
