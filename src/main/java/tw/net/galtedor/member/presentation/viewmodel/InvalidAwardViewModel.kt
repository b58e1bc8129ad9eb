/*
 * Reuses the shared AwardViewModel behaviour on an InvalidAwardRepository and adds no members of
 * its own.
 */
package tw.net.galtedor.member.presentation.viewmodel

import tw.net.galtedor.member.data.InvalidAwardRepository
import tw.net.galtedor.member.presentation.common.viewmodel.AwardViewModel

class InvalidAwardViewModel(
    repository: InvalidAwardRepository
) : AwardViewModel(repository)
