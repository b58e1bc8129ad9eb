/*
 * Defines Koin modules that bind each API service interface to an instance obtained from
 * ApiServiceManager, and groups further definitions into a factory module and a singleton module.
 * Loading these modules lets other code request any listed service type by interface without
 * knowing where the instance comes from.
 */
package tw.net.galtedor.di

import org.koin.dsl.module
import tw.net.galtedor.v10.api.manager.ApiServiceManager
import tw.net.galtedor.v10.api.service.ApiService
import tw.net.galtedor.v10.api.service.CastApiService
import tw.net.galtedor.v10.api.service.CloudApiService
import tw.net.galtedor.v10.api.service.CmsApiService
import tw.net.galtedor.v10.api.service.DeviceApiService
import tw.net.galtedor.v10.api.service.LcmsApiService
import tw.net.galtedor.v10.api.service.MemberApiService
import tw.net.galtedor.v10.api.service.NotificationApiService
import tw.net.galtedor.v10.api.service.PlayApiService
import tw.net.galtedor.v10.api.service.PodcastApiService
import tw.net.galtedor.v10.api.service.RecommendApiService
import tw.net.galtedor.v10.api.service.RecommendSearchApiService
import tw.net.galtedor.v10.api.service.SearchApiService
import tw.net.galtedor.v10.api.service.UxApiService
import tw.net.galtedor.v10.api.service.XmlApiService

/**
 * apiService相關(create each time on inject)
 */
val apiServiceModule = module {
    // A factory reruns its lambda on every resolution, so each injection reads ApiServiceManager
    // anew and gets whatever instance the manager holds at that moment.
    factory<ApiService> {
        ApiServiceManager.apiService
    }

    factory<XmlApiService> {
        ApiServiceManager.xmlService
    }

    factory<SearchApiService> {
        ApiServiceManager.searchService
    }

    factory<RecommendApiService> {
        ApiServiceManager.recommendService
    }

    factory<RecommendSearchApiService> {
        ApiServiceManager.recommendSearchService
    }

    // Here the instance comes from a manager function call rather than a property read, and that
    // call runs on each injection.
    factory<PodcastApiService> {
        ApiServiceManager.getPodcastService()
    }

    factory<MemberApiService> {
        ApiServiceManager.getMemberService()
    }

    factory<UxApiService> {
        ApiServiceManager.getUxService()
    }

    factory<PlayApiService> {
        ApiServiceManager.playService
    }

    factory<CastApiService> {
        ApiServiceManager.castService
    }

    factory<CloudApiService> {
        ApiServiceManager.cloudService
    }

    factory<CmsApiService> {
        ApiServiceManager.cmsService
    }

    factory<DeviceApiService> {
        ApiServiceManager.deviceService
    }

    factory<NotificationApiService> {
        ApiServiceManager.notificationService
    }

    factory<LcmsApiService> {
        ApiServiceManager.lcmsService
    }

}

val factoryModule = module {
    // Passes the module DSL receiver so that AppModuleRepositories registers its definitions
    // directly into this module.
    AppModuleRepositories(this)
}

val singleModule = module {
    // Including singletonModule means that loading singleModule also loads every definition
    // declared there.
    includes(singletonModule)
}
