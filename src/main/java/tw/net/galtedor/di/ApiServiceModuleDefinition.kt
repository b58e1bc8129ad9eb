/*
 * Registers fifteen API service types in a Koin module, each as a factory definition in the root
 * scope with no qualifier. The file-level Suppress turns off Kotlin's visibility checks, which the
 * direct calls into Koin's registration API below rely on. Every type goes through the same three
 * steps: a BeanDefinition ties the class to its factory object, a FactoryInstanceFactory wraps
 * that definition, and Module.saveMapping stores the wrapper under the key indexKey builds from
 * the type, the null qualifier and the root scope qualifier. Because the kind is Factory, Koin
 * runs the matching factory object again on every lookup, so each scope.get in the repository
 * factories gets a new service instance. Being a Function1<Module, Unit>, the object can be passed
 * wherever a Module.() -> Unit declaration is accepted.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tw.net.galtedor.di

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.indexKey
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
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

object ApiServiceModuleDefinition : Function1<Module, Unit> {
  /**
   * Only records mappings and creates no services here; each definition's factory object runs
   * later, when a get asks for that exact type.
   */
  override fun invoke(module: Module) {
    // Arguments in order: scope qualifier (root), primary type, qualifier (null), the callback
    // that builds the instance, kind, and secondary types. The empty list means the service is
    // indexed only under ApiService itself, not under any supertype or interface it may have.
    val apiServiceDefinition = BeanDefinition<ApiService>(
        ScopeRegistry.rootScopeQualifier,
        ApiService::class,
        null,
        ApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    // A FactoryInstanceFactory keeps no created instance, so two gets for ApiService return two
    // separate objects.
    val apiServiceInstanceFactory = FactoryInstanceFactory<ApiService>(apiServiceDefinition)
    // With a null qualifier the key depends only on the type and the root scope, so a second
    // definition for the same class in this module would produce the same key as this one.
    module.saveMapping(
        indexKey(apiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        apiServiceInstanceFactory
    )
    val castApiServiceDefinition = BeanDefinition<CastApiService>(
        ScopeRegistry.rootScopeQualifier,
        CastApiService::class,
        null,
        CastApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val castApiServiceInstanceFactory = FactoryInstanceFactory<CastApiService>(castApiServiceDefinition)
    module.saveMapping(
        indexKey(castApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        castApiServiceInstanceFactory
    )
    // CastPodcastRepositoryFactory resolves this type with scope.get<CloudApiService>(null, null),
    // and that lookup matches this key only while both sides keep the null qualifier.
    val cloudApiServiceDefinition = BeanDefinition<CloudApiService>(
        ScopeRegistry.rootScopeQualifier,
        CloudApiService::class,
        null,
        CloudApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val cloudApiServiceInstanceFactory = FactoryInstanceFactory<CloudApiService>(cloudApiServiceDefinition)
    module.saveMapping(
        indexKey(cloudApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        cloudApiServiceInstanceFactory
    )
    // DailyRecommendRepositoryFactory takes a CmsApiService from this mapping, and every
    // repository it builds gets its own instance.
    val cmsApiServiceDefinition = BeanDefinition<CmsApiService>(
        ScopeRegistry.rootScopeQualifier,
        CmsApiService::class,
        null,
        CmsApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val cmsApiServiceInstanceFactory = FactoryInstanceFactory<CmsApiService>(cmsApiServiceDefinition)
    module.saveMapping(
        indexKey(cmsApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        cmsApiServiceInstanceFactory
    )
    val deviceApiServiceDefinition = BeanDefinition<DeviceApiService>(
        ScopeRegistry.rootScopeQualifier,
        DeviceApiService::class,
        null,
        DeviceApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val deviceApiServiceInstanceFactory = FactoryInstanceFactory<DeviceApiService>(deviceApiServiceDefinition)
    module.saveMapping(
        indexKey(deviceApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        deviceApiServiceInstanceFactory
    )
    val lcmsApiServiceDefinition = BeanDefinition<LcmsApiService>(
        ScopeRegistry.rootScopeQualifier,
        LcmsApiService::class,
        null,
        LcmsApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val lcmsApiServiceInstanceFactory = FactoryInstanceFactory<LcmsApiService>(lcmsApiServiceDefinition)
    module.saveMapping(
        indexKey(lcmsApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        lcmsApiServiceInstanceFactory
    )
    // SettingRepositoryFactory depends on this mapping for the MemberApiService it wraps.
    val memberApiServiceDefinition = BeanDefinition<MemberApiService>(
        ScopeRegistry.rootScopeQualifier,
        MemberApiService::class,
        null,
        MemberApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val memberApiServiceInstanceFactory = FactoryInstanceFactory<MemberApiService>(memberApiServiceDefinition)
    module.saveMapping(
        indexKey(memberApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        memberApiServiceInstanceFactory
    )
    val notificationApiServiceDefinition = BeanDefinition<NotificationApiService>(
        ScopeRegistry.rootScopeQualifier,
        NotificationApiService::class,
        null,
        NotificationApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val notificationApiServiceInstanceFactory =
        FactoryInstanceFactory<NotificationApiService>(notificationApiServiceDefinition)
    module.saveMapping(
        indexKey(notificationApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        notificationApiServiceInstanceFactory
    )
    val playApiServiceDefinition = BeanDefinition<PlayApiService>(
        ScopeRegistry.rootScopeQualifier,
        PlayApiService::class,
        null,
        PlayApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val playApiServiceInstanceFactory = FactoryInstanceFactory<PlayApiService>(playApiServiceDefinition)
    module.saveMapping(
        indexKey(playApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        playApiServiceInstanceFactory
    )
    // Both ChannelRepositoryFactory and MyPodcastRepositoryFactory resolve PodcastApiService
    // through this key, so they receive distinct instances and do not share state through the
    // service object.
    val podcastApiServiceDefinition = BeanDefinition<PodcastApiService>(
        ScopeRegistry.rootScopeQualifier,
        PodcastApiService::class,
        null,
        PodcastApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val podcastApiServiceInstanceFactory = FactoryInstanceFactory<PodcastApiService>(podcastApiServiceDefinition)
    module.saveMapping(
        indexKey(podcastApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        podcastApiServiceInstanceFactory
    )
    val recommendApiServiceDefinition = BeanDefinition<RecommendApiService>(
        ScopeRegistry.rootScopeQualifier,
        RecommendApiService::class,
        null,
        RecommendApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val recommendApiServiceInstanceFactory =
        FactoryInstanceFactory<RecommendApiService>(recommendApiServiceDefinition)
    module.saveMapping(
        indexKey(recommendApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        recommendApiServiceInstanceFactory
    )
    val recommendSearchApiServiceDefinition = BeanDefinition<RecommendSearchApiService>(
        ScopeRegistry.rootScopeQualifier,
        RecommendSearchApiService::class,
        null,
        RecommendSearchApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val recommendSearchApiServiceInstanceFactory =
        FactoryInstanceFactory<RecommendSearchApiService>(recommendSearchApiServiceDefinition)
    module.saveMapping(
        indexKey(recommendSearchApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        recommendSearchApiServiceInstanceFactory
    )
    val searchApiServiceDefinition = BeanDefinition<SearchApiService>(
        ScopeRegistry.rootScopeQualifier,
        SearchApiService::class,
        null,
        SearchApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val searchApiServiceInstanceFactory = FactoryInstanceFactory<SearchApiService>(searchApiServiceDefinition)
    module.saveMapping(
        indexKey(searchApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        searchApiServiceInstanceFactory
    )
    // UxApiService is requested by DailyRecommendRepositoryFactory and
    // ValidAwardRepositoryFactory, and each request triggers a new UxApiServiceFactory call.
    val uxApiServiceDefinition = BeanDefinition<UxApiService>(
        ScopeRegistry.rootScopeQualifier,
        UxApiService::class,
        null,
        UxApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val uxApiServiceInstanceFactory = FactoryInstanceFactory<UxApiService>(uxApiServiceDefinition)
    module.saveMapping(
        indexKey(uxApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        uxApiServiceInstanceFactory
    )
    val xmlApiServiceDefinition = BeanDefinition<XmlApiService>(
        ScopeRegistry.rootScopeQualifier,
        XmlApiService::class,
        null,
        XmlApiServiceFactory,
        Kind.Factory,
        emptyList()
    )
    val xmlApiServiceInstanceFactory = FactoryInstanceFactory<XmlApiService>(xmlApiServiceDefinition)
    // Order carries no meaning here, because every key is distinct and instances are built only on
    // lookup. A new service can go anywhere in the sequence by repeating the same definition,
    // wrapper and saveMapping steps.
    module.saveMapping(
        indexKey(xmlApiServiceDefinition.primaryType, null, ScopeRegistry.rootScopeQualifier),
        xmlApiServiceInstanceFactory
    )
  }
}
