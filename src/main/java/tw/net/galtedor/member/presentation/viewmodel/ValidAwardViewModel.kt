/*
 * Reuses the shared AwardViewModel behaviour on a ValidAwardRepository and adds no members of its
 * own.
 */
package tw.net.galtedor.member.presentation.viewmodel

import tw.net.galtedor.member.data.ValidAwardRepository
import tw.net.galtedor.member.presentation.common.viewmodel.AwardViewModel

class ValidAwardViewModel(
    repository: ValidAwardRepository
) : AwardViewModel(repository)
