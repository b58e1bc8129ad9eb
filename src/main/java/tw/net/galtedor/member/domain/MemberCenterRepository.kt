/*
 * Data source for the member center screen. It exposes home content, loading state, messages, a
 * kicked-out signal and refreshed bonus lists as LiveData.
 */
package tw.net.galtedor.member.domain

import androidx.lifecycle.LiveData
import tw.net.galtedor.member.domain.model.Bonus
import tw.net.galtedor.member.domain.model.HomeContent

interface MemberCenterRepository {
    val isLoading: LiveData<Boolean>

    val message: LiveData<String>

    fun kickedOut(): LiveData<Any>

    fun getHomeContent(): LiveData<HomeContent>

    val refreshActivity: LiveData<List<Bonus>>
}
