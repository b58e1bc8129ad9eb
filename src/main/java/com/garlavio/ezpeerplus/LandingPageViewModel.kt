/*
 * Exposes landing-screen state as a StateFlow of LandingAnimationState and lets callers record
 * launch results into it. The companion factory builds a LaunchRepositoryImpl from the application
 * context and ApiServiceManager services, wraps it in a LaunchUseCase and passes that to the
 * LaunchViewModel base. Each setter replaces its fields through an atomic copy and leaves the
 * other fields untouched. A separate pause flag lives outside the flow, so changing it emits
 * nothing to collectors.
 */
package com.garlavio.ezpeerplus

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.net.galtedor.launch.data.LaunchRepositoryImpl
import tw.net.galtedor.launch.domain.LaunchUseCase
import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.launch.presentation.LaunchAlertType
import tw.net.galtedor.launch.presentation.LaunchForwardPage
import tw.net.galtedor.launch.presentation.LaunchViewModel
import tw.net.galtedor.v10.MyMusicApplication
import tw.net.galtedor.v10.api.manager.ApiServiceManager

class LandingPageViewModel(useCase: LaunchUseCase) : LaunchViewModel(useCase) {
    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer {
                // Throws ClassCastException if the running Application is not a
                // MyMusicApplication.
                val context = (this[APPLICATION_KEY] as MyMusicApplication).applicationContext
                val repository = LaunchRepositoryImpl.getInstance(
                    context = context,
                    actSwitchService = ApiServiceManager.actSwitchService,
                    uxService = ApiServiceManager.getUxService(),
                    xmlService = ApiServiceManager.xmlService,
                    cmsService = ApiServiceManager.cmsService,
                )
                LandingPageViewModel(useCase = LaunchUseCase(repository = repository))
            }
        }
    }

    /**
     * Only this class writes to it, and outside code reads it through uiState.
     */
    private var uiStateFlow = MutableStateFlow(LandingAnimationState())
    val uiState: StateFlow<LandingAnimationState> get() = uiStateFlow.asStateFlow()
    private var animationPause = false

    fun isAnimationPause(): Boolean = animationPause

    fun setIsAnimationPause(animationPause: Boolean) {
        this.animationPause = animationPause
    }

    /**
     * hasInitInfo takes the value from whichever of these setters ran last; for example,
     * setActSwitch(s, true) followed by setAlertType(a, false) leaves it false while actSwitch
     * stays s.
     */
    fun setActSwitch(actSwitch: ActSwitch, hasInitInfo: Boolean) {
        uiStateFlow.update {
            it.copy(
                actSwitch = actSwitch,
                hasInitInfo = hasInitInfo,
            )
        }
    }

    fun setAlertType(alertType: LaunchAlertType, hasInitInfo: Boolean) {
        uiStateFlow.update { it.copy(alertType = alertType, hasInitInfo = hasInitInfo) }
    }

    fun setForwardPage(forwardPage: LaunchForwardPage, hasInitInfo: Boolean) {
        uiStateFlow.update {
            it.copy(
                forwardPage = forwardPage,
                hasInitInfo = hasInitInfo
            )
        }
    }

    /**
     * The only setter that leaves hasInitInfo untouched.
     */
    fun setIsAnimationDone(animationDone: Boolean) {
        uiStateFlow.update { it.copy(isAnimationDone = animationDone) }
    }

    /**
     * Sets the message and both flags in one update, so collectors never see the message without
     * its matching isOfflineMode.
     */
    fun setOfflineSwitchedMessage(msg: String, hasInitInfo: Boolean, isOfflineMode: Boolean) {
        uiStateFlow.update {
            it.copy(
                offlineSwitchedMessage = msg,
                hasInitInfo = hasInitInfo,
                isOfflineMode = isOfflineMode,
            )
        }
    }
}
