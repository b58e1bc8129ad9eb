/*
 * Builds an EditorialViewModel from the EditorialRepository found in the resolving Koin scope.
 */
package tw.net.galtedor.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.v10.editorial.domain.EditorialRepository
import tw.net.galtedor.v10.editorial.presentation.EditorialViewModel

class EditorialViewModelFactory : Function2<Scope, ParametersHolder, EditorialViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): EditorialViewModel {
        // Each call asks the scope for the repository, so the view model gets whatever instance
        // that definition provides, whether shared or new.
        return EditorialViewModel(scope.get<EditorialRepository>())
    }

    companion object {
        val instance = EditorialViewModelFactory()
    }
}
