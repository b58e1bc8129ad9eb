/*
 * Decides and reports where the app keeps downloaded song and podcast files, either the app's
 * internal files directory or an external files directory saved in the preferences object.
 * getAvailableStorageList builds ranked Storage entries for the internal directory and each
 * mounted external files directory. setDefaultStoragePath walks those entries to store a default
 * choice, and getCurrentStoragePath reads that choice back. The song, podcast and per-user podcast
 * path builders all start from getCurrentStoragePath and append fixed folder names ending in a
 * separator, so each returns an empty string when no storage path resolves. The make-directory,
 * existence and write checks then act on those built paths.
 */
package tw.net.galtedor.core.storage

import android.content.Context
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.os.EnvironmentCompat
import com.garlavio.ezpeerplus.v4.R
import com.garlavio.preferences.GarlavioPreferences
import java.io.File
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.utils.DownloadUtil
import tw.net.galtedor.v10.utils.StorageUtil

class StorageManager {
    companion object {

        private val logTag : String = StorageManager::class.java.simpleName
        /**
         * Single preferences instance shared by every method here; it holds the external flag, the
         * saved external path and the initialised flag.
         */
        private val preferences : GarlavioPreferences = GarlavioPreferences.getInstance()
        const val SONG_DIRECTORY = "song"
        const val PODCAST_DIRECTORY = "podcast"
        /**
         * 150 MiB in bytes: 150 × 1024 × 1024 = 157,286,400; setDefaultStoragePath and
         * isAvailableSizeOver150MB treat a volume as large enough at this value or above.
         */
        const val STORAGE_MIN_SIZE : Long = 150L * 1024 * 1024

        /**
         * Prefers the saved external path; only when that is null or empty does it look up the
         * primary external files directory, which also saves it, so later calls use the saved
         * value. Returns an empty string if both are missing.
         */
        private fun resolveExternalStoragePath(context: Context) : String {
            L.p()

            var externalStoragePath = preferences.getExternalStoragePath()
            if (externalStoragePath.isNullOrEmpty()) {
                externalStoragePath = getExternalFilesDirPath(context)
            }
            return externalStoragePath
        }

        /**
         * Appends the user id and a separator to the podcast directory, e.g. "/s/podcast/" with
         * "u1" gives "/s/podcast/u1/"; an empty podcast directory stays empty instead of becoming
         * the relative "u1/".
         */
        fun getUserPodcastDirectory(context: Context, userId : String) : String {
            var userDirectory = getPodcastDirectory(context)
            if (userDirectory.isNotEmpty())
                userDirectory += userId + File.separator
            L.d(logTag, "podcast file dir = $userDirectory")
            return userDirectory
        }

        /**
         * Returns true when the path already exists or mkdirs creates it along with any missing
         * parents; returns false for an empty path or a failed mkdirs.
         */
        private fun makeDirectory(path : String) : Boolean {
            var dirCreated = true
            if (path.isNotEmpty()) {
                val dirPath = File(path)
                if (!dirPath.exists()) {
                    if (!dirPath.mkdirs()) {
                        dirCreated = false
                        L.w("directory not exist and mkdirs fail")
                    }
                }
            } else {
                dirCreated = false
            }
            return dirCreated
        }

        /**
         * Returns the absolute path of the app's primary external files directory and saves it as
         * the external storage path as a side effect; when the platform gives null it returns an
         * empty string and leaves the saved value untouched.
         */
        fun getExternalFilesDirPath(context: Context) : String {
            L.p()
            var externalStoragePath = ""
            // The mount state is only logged; the result depends solely on whether
            // getExternalFilesDir returns a directory.
            val isMounted = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            L.i(logTag, "external storage mounted[$isMounted]")
            val externalFilesDir = context.getExternalFilesDir(null)
            if (null != externalFilesDir) {
                externalStoragePath = externalFilesDir.absolutePath
                preferences.setExternalStoragePath(externalStoragePath)
            } else {
                L.w("primary external filesystem  directory is null")
            }
            return externalStoragePath
        }

        /**
         * 取得podcast檔案所在資料夾路徑
         */
        fun getPodcastDirectory(context: Context) : String {
            // An empty storage path yields an empty string rather than a root-relative
            // "/podcast/"; otherwise "/x/files" becomes "/x/files/podcast/".
            val path = getCurrentStoragePath(context)
            return if (path.isEmpty()) "" else path + File.separator + PODCAST_DIRECTORY + File.separator
        }

        /**
         * 取得song檔案所在資料夾路徑
         */
        fun getSongDirectory(context: Context) : String {
            // Same rule as the podcast directory: "/x/files" becomes "/x/files/song/", and an
            // empty path stays empty.
            val path = getCurrentStoragePath(context)
            // e.g 從選擇內置空間(app內部本機空間)
            return if (path.isEmpty()) "" else path + File.separator + SONG_DIRECTORY + File.separator
        }

        /**
         * Ranks candidates by sequence: non-removable external 1, internal 2, removable external
         * 3. The internal entry is always added and marked available; external entries come from
         * ContextCompat.getExternalFilesDirs, and only those whose state is MEDIA_MOUNTED survive
         * the final filter.
         */
        fun getAvailableStorageList(context: Context) : List<Storage> {
            val availableStorageList = mutableListOf<Storage>()

            val internalStorage = Storage(false, false, true, context.filesDir.absolutePath,
                                            context.getString(R.string.internalStorage),
                                            StorageUtil.getAvailableSize(context.filesDir.absolutePath),
                                            2)
            L.i(logTag, "internal storage directory = ${internalStorage.directoryPath} , " +
                    "available size = ${internalStorage.availableSize}")
            availableStorageList.add(internalStorage)

            // Entries of this array can be null for volumes that are not ready, and the loop skips
            // them.
            val externalStorageDirList = ContextCompat.getExternalFilesDirs(context, null)
            // Used only in the log line below, to show which entry is the primary directory.
            val primaryStorageDirectory = context.getExternalFilesDir(null)
            var externalStorageCount = 0
            externalStorageDirList.forEach {
                if (it != null) {
                    val removable = Environment.isExternalStorageRemovable(it)
                    val available = (Environment.MEDIA_MOUNTED == EnvironmentCompat.getStorageState(it))
                    var storageDisplayName = context.getString(R.string.externalStorage)
                    var sequence = 1
                    val size = StorageUtil.getAvailableSize(it.absolutePath)
                    if (removable) {
                        var remark = ""
                        // Counts removable entries before the mounted filter, so labels run plain,
                        // then "-2", "-3"; an unmounted first card still uses up the plain label.
                        if (++externalStorageCount > 1) {
                            remark = "-$externalStorageCount"
                        }
                        storageDisplayName = context.getString(R.string.externalSDcard) + remark
                        sequence = 3
                    }
                    val storage = Storage(true, removable, available, it.absolutePath,
                                            storageDisplayName,
                                            size, sequence)
                    L.i(logTag, "external storage directory = $it, is primary = ${it == primaryStorageDirectory}, removable = $removable" +
                            ", available = $available" +
                            ", available size = $size")
                    availableStorageList.add(storage)
                }
            }

            // sortedBy is stable, so entries with equal sequence keep the order of
            // getExternalFilesDirs; two mounted removable cards stay in volume order after the
            // internal entry.
            return availableStorageList.filter { it.available }.sortedBy { it.sequence}
        }

        /**
         * Returns the unset text when no path was ever initialised, or when the saved external
         * path matches no currently mounted entry, such as after the card is removed; the match
         * compares directoryPath strings exactly.
         */
        fun getCurrentStorageDisplayName(context: Context) : String {
            var storageName = "未設定"
            if (preferences.hasInitDownloadedSongPath()) { // 之前有設定過
                storageName = if (!preferences.isStorageExternal()) {
                    context.getString(R.string.internalStorage)
                } else { // 外部儲存空間
                    val externalStoragePath = preferences.getExternalStoragePath()
                    val storage = getAvailableStorageList(context).firstOrNull { it.directoryPath == externalStoragePath }
                    storage?.displayName ?: "未設定"
                }
            }
            L.i(logTag, "current storage name : $storageName")
            return storageName
        }

        /**
         * 取得目前的儲存空間
         */
        fun getCurrentStoragePath(context: Context) : String {
            L.p()
            var path = ""
            // The external flag picks the branch; the external branch may fall back to and save
            // the primary external files directory, while the internal branch always returns
            // filesDir.
            if (preferences.isStorageExternal()) {
                path = resolveExternalStoragePath(context)
            } else {
                // 內部儲存空間
                path = getInternalStoragePath(context)
            }
            return path
        }

        /**
         * app內部檔案目錄 (context.filesDir)
         */
        fun getInternalStoragePath(context: Context) : String {
            return context.filesDir.absolutePath
        }

        /**
         * 若podcast資料夾不存在，則建立資料夾，回傳資料夾是否存在
         */
        fun isPodcastDirExistAfterMakeDir(context: Context): Boolean {
            L.p()
            val directory = getPodcastDirectory(context)
            L.d(logTag, "podcast folder path = $directory")
            // True when the folder exists or was just created; false when no storage path
            // resolves.
            return makeDirectory(directory)
        }

        /**
         * 若song資料夾不存在，則建立資料夾，回傳資料夾是否存在
         * 格式：song/
         */
        fun isSongDirExistAfterMakeDir(context: Context): Boolean {
            L.p()
            val directory = getSongDirectory(context)
            L.d(logTag, "song folder path = $directory")
            return makeDirectory(directory)
        }

        fun isAppStorageDirectoryExist(context: Context) : Boolean {
            val storagePath = getCurrentStoragePath(context)
            L.d(logTag, "app storage = $storagePath")

            // An empty path means no storage resolved, so report false without touching the file
            // system.
            if (storagePath.isEmpty()) {
                return false
            }

            return File(storagePath).exists()
        }

        /**
         * 該使用者podcast儲存路徑不存在時建立資料夾
         * 格式：podcast/<userId>/
         */
        fun isUserPodcastFolderExistAfterMakeDir(context: Context, userId : String): Boolean {
            L.p()
            val userDirectory = getUserPodcastDirectory(context, userId)
            // Same outcome as makeDirectory, applied to podcast/<userId>/: true when it already
            // exists or mkdirs succeeds, false for an empty path or a failed mkdirs.
            var isExisted = true
            if (userDirectory.isNotEmpty()) {
                val userPath = File(userDirectory)
                if (!userPath.exists()) {
                    if (!userPath.mkdirs()) {
                        isExisted = false
                        L.w("podcast file dir not exist")
                    }
                }
            } else {
                isExisted = false
            }
            return isExisted
        }

        /**
         * 該使用者podcast儲存路徑是否存在
         * 格式：podcast/<userId>/
         */
        fun isUserPodcastFolderExist(context: Context, userId : String): Boolean {
            L.p()
            val userDirectory = getUserPodcastDirectory(context, userId)
            // Defaults to false, so an unresolved storage path reads as a missing folder.
            var isExisted = false
            if (userDirectory.isNotEmpty()) {
                isExisted = File(userDirectory).exists()
            }
            return isExisted
        }

        /**
         * 取得該使用者podcast儲存路徑資料夾是否有寫入權限
         * 格式：podcast/<userId>/
         */
        fun isUserPodcastFolderWriteable(context: Context, userId : String): Boolean {
            var isWriteable = false
            val userDirectory = getUserPodcastDirectory(context, userId)
            if (userDirectory.isNotEmpty()) {
                L.d(logTag, "podcast file dir = $userDirectory")
                // canWrite is also false for a folder that does not exist, so a caller needing a
                // writable folder should create it first with
                // isUserPodcastFolderExistAfterMakeDir.
                isWriteable = File(userDirectory).canWrite()
            }
            return isWriteable
        }

        fun getPodcastFilePathByUser(context: Context, userId : String, epId : String) : String {
            // The episode id is appended with no extension; when the user directory is empty, the
            // result is the bare epId, a relative path.
            val filePathAndName = getUserPodcastDirectory(context, userId) + epId
            L.d(logTag, "podcast file path = $filePathAndName")
            return filePathAndName
        }

        fun getPodcastSmallPicFilePathByUser(context: Context, userId : String, epId : String) : String {
            // The three picture paths differ only in the suffix after the episode id, so all files
            // for one episode share the user folder, e.g. "/s/podcast/u1/ep9_small.gpj".
            val filePathAndName = getUserPodcastDirectory(context, userId) + epId + "_small.gpj"
            L.d(logTag, "podcast small pic path = $filePathAndName")
            return filePathAndName
        }

        fun getPodcastMediumPicFilePathByUser(context: Context, userId : String, epId : String) : String {
            val filePathAndName = getUserPodcastDirectory(context, userId) + epId + "_medium.gpj"
            L.d(logTag, "podcast medium pic path = $filePathAndName")
            return filePathAndName
        }

        fun getPodcastLargePicFilePathByUser(context: Context, userId : String, epId : String) : String {
            val filePathAndName = getUserPodcastDirectory(context, userId) + epId + "_large.gpj"
            L.d(logTag, "podcast large pic path = $filePathAndName")
            return filePathAndName
        }

        /**
         * 設定App下載檔案路徑(內部儲存空間或外部儲存空間)
         * 依序考慮不可移除的外部儲存空間、可移除的外部儲存空間(SD卡)、內部儲存空間，取第一個達150MB者；
         * 若皆不足150MB，則取第一個空間不足者
         */
        fun setDefaultStoragePath(context: Context) {
            L.p()
            var defaultStorageSet = false
            // The list is sorted and always includes the internal entry; each pass below scans it
            // for one kind only, so the order of the passes, not the sort, sets the priority.
            val availableStorageList = getAvailableStorageList(context)
            // Collects too-small storages in the order the passes reach them, which makes its
            // first element the fallback choice.
            val  storageNotEnough = mutableListOf<Storage>()
            // 優先以不可移除的外部儲存空間為主
            if (availableStorageList.isNotEmpty()) {
                for (storage in availableStorageList) {
                    // Pass 1 looks at non-removable external storage. The first one with enough
                    // space is saved with the external flag and path, and
                    // DownloadUtil.setupExternalSongPath runs after the path is stored.
                    if (storage.isExternal && !storage.removable) {
                        if (storage.availableSize >= STORAGE_MIN_SIZE) {
                            preferences.setStorageExternal(true)
                            preferences.setExternalStoragePath(storage.directoryPath)
                            defaultStorageSet = true
                            DownloadUtil.setupExternalSongPath(context)
                            L.i(logTag, "default storage path : ${storage.directoryPath}")
                            break
                        } else {
                            storageNotEnough.add(storage)
                        }
                    }
                }

                if (!defaultStorageSet) {
                    // 找removable
                    for (storage in availableStorageList) {
                        // Pass 2 runs only if pass 1 chose nothing. For example, with primary 100
                        // MiB and card 500 MiB, pass 1 adds the primary to storageNotEnough and
                        // pass 2 picks the card.
                        if (storage.isExternal && storage.removable) {
                            if (storage.availableSize >= STORAGE_MIN_SIZE) {
                                preferences.setStorageExternal(true)
                                preferences.setExternalStoragePath(storage.directoryPath)
                                defaultStorageSet = true
                                DownloadUtil.setupExternalSongPath(context)
                                L.i(logTag, "default storage path : ${storage.directoryPath}")
                                break
                            } else {
                                storageNotEnough.add(storage)
                            }
                        }
                    }
                }

                if (!defaultStorageSet) {
                    for (storage in availableStorageList) {
                        // Pass 3 looks at internal storage. Choosing it only clears the external
                        // flag; the saved external path is left as it was and no external song
                        // path setup runs.
                        if (!storage.isExternal) {
                            // 內部儲存空間
                            if (storage.availableSize >= STORAGE_MIN_SIZE) {
                                preferences.setStorageExternal(false)
                                defaultStorageSet = true
                                L.i(logTag, "default storage path : ${storage.directoryPath}")
                                break
                            } else {
                                storageNotEnough.add(storage)
                            }
                        }
                    }
                }

                // Reached only if every examined storage is below the threshold. For example,
                // primary 100 MiB, card 50 MiB and internal 80 MiB give storageNotEnough [primary,
                // card, internal], so the primary is chosen even though it is not the largest.
                if (!defaultStorageSet) {
                    if (storageNotEnough.isNotEmpty()) {
                        // 只能預設第一個
                        L.d(logTag, "every storage size is < 150M")
                        val storage = storageNotEnough[0]
                        if (storage.isExternal) {
                            preferences.setStorageExternal(true)
                            preferences.setExternalStoragePath(storage.directoryPath)
                            DownloadUtil.setupExternalSongPath(context)
                            L.i(logTag, "default storage path : ${storage.directoryPath}, removable = ${storage.removable}")
                        } else {
                            preferences.setStorageExternal(false)
                            L.i(logTag, "default storage path : ${storage.directoryPath}")
                        }
                    }
                }

                // Marked as initialised whenever the list is non-empty;
                // getCurrentStorageDisplayName checks this flag before naming a storage.
                preferences.setInitDownloadedSongPath(true)
            } else {
                L.e("there is no available storage")
            }
        }

        /**
         * Null gives false; otherwise returns true when the free space at the path is at least
         * 157,286,400 bytes.
         */
        fun isAvailableSizeOver150MB(path: String?) : Boolean {
            return if (path == null) {
                false
            } else {
                StorageUtil.getAvailableSize(path) >= STORAGE_MIN_SIZE
            }
        }

    }
}
