package tw.net.galtedor.common

/**
 * Marker interface with no members; sealed, so a `when` over the error values of this package is exhaustive.
 */
sealed interface ErrorResult
