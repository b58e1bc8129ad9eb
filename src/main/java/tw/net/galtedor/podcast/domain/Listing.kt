package tw.net.galtedor.podcast.domain

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import tw.net.galtedor.podcast.domain.model.NetworkStates

/**
 * Listing 定義UI要用到的LiveData的接口欄位，以及UI想主動對Repository使用的action（例如：retry 重新讀取資料）
 */
data class Listing<T : Any>(
    val pagedList: LiveData<PagedList<T>>,
    val pageFailed: LiveData<NetworkStates>,
    val initial: LiveData<NetworkStates>,
    val loading: LiveData<Boolean>,
    val retry: () -> Unit,
    val title: LiveData<String>,
    val count: LiveData<String>
)
