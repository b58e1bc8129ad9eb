/*
 * Immutable snapshot of the landing screen, holding flags and three optional results that stay
 * null until set.
 */
package com.garlavio.ezpeerplus

import tw.net.galtedor.launch.domain.model.ActSwitch
import tw.net.galtedor.launch.presentation.LaunchAlertType
import tw.net.galtedor.launch.presentation.LaunchForwardPage

/**
 * Every field has a default, so no-argument construction gives the starting state.
 */
data class LandingAnimationState(
    val isAnimationDone: Boolean = false,
    val hasInitInfo: Boolean = false,
    val isOfflineMode: Boolean = false,
    val actSwitch: ActSwitch? = null,
    val alertType: LaunchAlertType? = null,
    val forwardPage: LaunchForwardPage? = null,
    val offlineSwitchedMessage: String = "",
)
