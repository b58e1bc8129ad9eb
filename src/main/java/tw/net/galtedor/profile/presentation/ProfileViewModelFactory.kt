/*
 * Supplies ProfileViewModel instances to ViewModelProvider, handing each one the application and
 * both repositories held by the factory.
 */
package tw.net.galtedor.profile.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import tw.net.galtedor.profile.domain.ProfileRepository
import tw.net.galtedor.v10.api.follow.FollowRepository

class ProfileViewModelFactory(
    private val application: Application,
    private val profileRepository: ProfileRepository,
    private val followRepository: FollowRepository
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always builds a new ProfileViewModel from the three constructor
     * dependencies, cast to the requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        ProfileViewModel(application, profileRepository, followRepository) as T
}
