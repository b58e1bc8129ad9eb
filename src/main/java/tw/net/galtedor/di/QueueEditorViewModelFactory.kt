/*
 * Gives Koin a QueueEditorViewModel made with the no-argument constructor; nothing is resolved
 * from the scope, so no missing-definition error can arise here.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.player.presentation.music.viewmodel.QueueEditorViewModel

class QueueEditorViewModelFactory : Function2<Scope, ParametersHolder, QueueEditorViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QueueEditorViewModel {
        return QueueEditorViewModel()
    }

    companion object {
        @JvmField
        val instance: QueueEditorViewModelFactory = QueueEditorViewModelFactory()
    }
}
