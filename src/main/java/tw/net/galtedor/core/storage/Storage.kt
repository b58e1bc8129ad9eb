/*
 * Holds one storage location's kind, mount state, directory path, label, free bytes and sort rank.
 */
package tw.net.galtedor.core.storage

data class Storage(var isExternal: Boolean = false,
                   var removable: Boolean = false,
                   var available: Boolean = false,
                   var directoryPath: String = "",
                   var displayName: String = "",
                   var availableSize: Long = 0,
                   var sequence: Int = 0)
