/*
 * Supplies Koin with a MyPodcastViewModel built from the scope's Application and
 * MyPodcastRepository; the holder of call parameters is never read.
 */
package tw.net.galtedor.di

import android.app.Application
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import tw.net.galtedor.podcast.domain.MyPodcastRepository
import tw.net.galtedor.podcast.presentation.viewmodel.MyPodcastViewModel

class MyPodcastViewModelFactory : Function2<Scope, ParametersHolder, MyPodcastViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MyPodcastViewModel {
        val application: Application = scope.androidApplication()
        val myPodcastRepository: MyPodcastRepository = scope.get<MyPodcastRepository>()
        return MyPodcastViewModel(application, myPodcastRepository)
    }

    /**
     * The factory holds no state, so this one instance, exposed to Java as a static field through
     * JvmField, can serve every resolution of the definition.
     */
    companion object {
        @JvmField
        val instance: MyPodcastViewModelFactory = MyPodcastViewModelFactory()
    }
}
