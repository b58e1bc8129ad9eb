package tw.net.galtedor.media

/**
 * Matches one whitespace or newline character per match, never a whole run.
 */
val whitespaceRegex = "\\s|\\n".toRegex()
