/*
 * Builds and hands out the app's shared objects and fills the members of activities, fragments,
 * presenters and services. A Builder collects three modules, the constructor turns them into
 * provider fields, and each public inject method passes its target to a private helper that sets
 * members through the matching *_MembersInjector. The network objects form one chain: converter,
 * call adapter, HTTP client, Retrofit, then RestApi. Each link of that chain, and the Context, is
 * cached per component, so every repository made here sees the same RestApi and Context.
 * Repositories and use cases are never cached: each injected member gets its own new
 * NetworkRepositoryImpl or PreferencesRepositoryImpl wrapped around those shared objects. Callers
 * must build the component through builder() with an AppModule before calling any inject or
 * accessor method.
 */
package beltenix.omnicomm.ioc;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import beltenix.omnicomm.activity.application.ApplicationActivity;
import beltenix.omnicomm.activity.application.ApplicationActivity_MembersInjector;
import beltenix.omnicomm.activity.login.LoginActivity;
import beltenix.omnicomm.activity.menu.MenuRouter;
import beltenix.omnicomm.activity.menu.MenuRouter_MembersInjector;
import beltenix.omnicomm.activity.report.ReportActivity;
import beltenix.omnicomm.activity.report.ReportActivity_MembersInjector;
import beltenix.omnicomm.activity.report.ReportBarPresenter;
import beltenix.omnicomm.activity.report.ReportBarPresenter_MembersInjector;
import beltenix.omnicomm.activity.startup.StartupActivity;
import beltenix.omnicomm.activity.startup.StartupActivity_MembersInjector;
import beltenix.omnicomm.activity.support.Support;
import beltenix.omnicomm.activity.support.Support_MembersInjector;
import beltenix.omnicomm.data.network.RestApi;
import beltenix.omnicomm.data.network.RestAuthenticator;
import beltenix.omnicomm.data.network.RestAuthenticator_MembersInjector;
import beltenix.omnicomm.data.prefs.PreferencesClient;
import beltenix.omnicomm.data.prefs.PreferencesClient_Factory;
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl;
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl_Factory;
import beltenix.omnicomm.domain.usecases.GetAddressGeoUseCase;
import beltenix.omnicomm.domain.usecases.feedback.SendFeedbackUseCase;
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozoneWithPageOneUseCase;
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozonesUseCase;
import beltenix.omnicomm.domain.usecases.geozones.GetGeozonesIdUseCase;
import beltenix.omnicomm.domain.usecases.geozones.GetTreeGeozonesUseCase;
import beltenix.omnicomm.domain.usecases.login.AuthRefreshUseCase;
import beltenix.omnicomm.domain.usecases.login.LoginAuthUseCase;
import beltenix.omnicomm.domain.usecases.notifications.GetAllNotificationsUseCase;
import beltenix.omnicomm.domain.usecases.notifications.ReadIdNotificationUseCase;
import beltenix.omnicomm.domain.usecases.prefs.LoadAllowedReportsUseCase;
import beltenix.omnicomm.domain.usecases.prefs.LoadTokenUseCase;
import beltenix.omnicomm.domain.usecases.prefs.SaveAllowedReportsUseCase;
import beltenix.omnicomm.domain.usecases.prefs.SaveLoginPasswordUseCase;
import beltenix.omnicomm.domain.usecases.prefs.SaveTokenUseCase;
import beltenix.omnicomm.domain.usecases.statistics.GetStatisticsUseCase;
import beltenix.omnicomm.domain.usecases.tracks.GetTracksUseCase;
import beltenix.omnicomm.domain.usecases.tree.GetActivityVehiclesUseCase;
import beltenix.omnicomm.domain.usecases.tree.GetTreeGroupUseCase;
import beltenix.omnicomm.domain.usecases.vehicles.GetVehiclesIdUseCase;
import beltenix.omnicomm.fragment.CarGeozoneFragment;
import beltenix.omnicomm.fragment.car.CarFilterFragment;
import beltenix.omnicomm.fragment.car.CarFilterFragment_MembersInjector;
import beltenix.omnicomm.fragment.fuel.FuelReportFragment;
import beltenix.omnicomm.fragment.fuel.FuelReportFragment_MembersInjector;
import beltenix.omnicomm.fragment.geozone.GeozoneFilterFragment;
import beltenix.omnicomm.fragment.geozone.GeozoneFilterFragment_MembersInjector;
import beltenix.omnicomm.fragment.login.LoginClickListener;
import beltenix.omnicomm.fragment.login.LoginClickListener_MembersInjector;
import beltenix.omnicomm.fragment.login.LoginFormFragment;
import beltenix.omnicomm.fragment.login.LoginFormFragment_MembersInjector;
import beltenix.omnicomm.fragment.map.MapReportFragment;
import beltenix.omnicomm.fragment.map.MapReportFragment_MembersInjector;
import beltenix.omnicomm.fragment.map.google.ReportMapGoogle;
import beltenix.omnicomm.fragment.map.google.ReportMapGoogle_MembersInjector;
import beltenix.omnicomm.fragment.map.open.ReportMapOpenStreet;
import beltenix.omnicomm.fragment.map.open.ReportMapOpenStreet_MembersInjector;
import beltenix.omnicomm.fragment.map.yandex.ReportMapYandex;
import beltenix.omnicomm.fragment.map.yandex.ReportMapYandex_MembersInjector;
import beltenix.omnicomm.fragment.monitoring.MonitoringFragment;
import beltenix.omnicomm.fragment.monitoring.MonitoringFragment_MembersInjector;
import beltenix.omnicomm.fragment.new_map.NewMapFragment;
import beltenix.omnicomm.fragment.new_map.NewMapFragment_MembersInjector;
import beltenix.omnicomm.fragment.proxy.event.ReportEventLandscapePresenter;
import beltenix.omnicomm.fragment.proxy.event.ReportEventLandscapePresenter_MembersInjector;
import beltenix.omnicomm.fragment.proxy.event.ReportEventPortraitPresenter;
import beltenix.omnicomm.fragment.proxy.event.ReportEventPortraitPresenter_MembersInjector;
import beltenix.omnicomm.fragment.proxy.event.map.EventGoogleMap;
import beltenix.omnicomm.fragment.proxy.event.map.EventGoogleMap_MembersInjector;
import beltenix.omnicomm.fragment.proxy.event.map.EventOpenStreetMap;
import beltenix.omnicomm.fragment.proxy.event.map.EventOpenStreetMap_MembersInjector;
import beltenix.omnicomm.fragment.proxy.event.map.EventYandexMap;
import beltenix.omnicomm.fragment.proxy.event.map.EventYandexMap_MembersInjector;
import beltenix.omnicomm.fragment.proxy.fueling.ReportFuelingLandscapePresenter;
import beltenix.omnicomm.fragment.proxy.fueling.ReportFuelingLandscapePresenter_MembersInjector;
import beltenix.omnicomm.fragment.proxy.fueling.ReportFuelingPortraitPresenter;
import beltenix.omnicomm.fragment.proxy.fueling.ReportFuelingPortraitPresenter_MembersInjector;
import beltenix.omnicomm.fragment.proxy.notification.ReportNotificationLandscapePresenter;
import beltenix.omnicomm.fragment.proxy.notification.ReportNotificationLandscapePresenter_MembersInjector;
import beltenix.omnicomm.fragment.proxy.notification.ReportNotificationPortraitPresenter;
import beltenix.omnicomm.fragment.proxy.notification.ReportNotificationPortraitPresenter_MembersInjector;
import beltenix.omnicomm.fragment.proxy.notification.list.NotificationListPresenter;
import beltenix.omnicomm.fragment.proxy.notification.list.NotificationListPresenter_MembersInjector;
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment;
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment_MembersInjector;
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportLandscapeFragment;
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportLandscapeFragment_MembersInjector;
import beltenix.omnicomm.fragment.track.GeocoderWrapper;
import beltenix.omnicomm.fragment.track.GeocoderWrapper_MembersInjector;
import beltenix.omnicomm.fragment.track.ReportTrackGoogleMap;
import beltenix.omnicomm.fragment.track.ReportTrackGoogleMap_MembersInjector;
import beltenix.omnicomm.fragment.track.ReportTrackOpenStreetMap;
import beltenix.omnicomm.fragment.track.ReportTrackOpenStreetMap_MembersInjector;
import beltenix.omnicomm.fragment.track.ReportTrackYandexMap;
import beltenix.omnicomm.fragment.track.ReportTrackYandexMap_MembersInjector;
import beltenix.omnicomm.fragment.track.TrackReportFragment;
import beltenix.omnicomm.fragment.track.TrackReportFragment_MembersInjector;
import beltenix.omnicomm.ioc.dagger2.module.track.EventMapModule;
import beltenix.omnicomm.system.FirebaseDeviceIdService;
import beltenix.omnicomm.system.FirebaseDeviceIdService_MembersInjector;
import beltenix.omnicomm.system.application.OmnicommApplication;
import beltenix.omnicomm.system.application.OmnicommApplication_MembersInjector;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One instance owns one set of cached network objects and one cached Context. Two components built
 * separately would each build their own Retrofit and RestApi, so the app should keep and reuse a
 * single component.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck, so it holds the first Context AppModule supplies. Every
   * PreferencesClient built in this class gets its Context from this provider, so all of them
   * share that one object.
   */
  private Provider<Context> providesContextProvider;

  /**
   * Cached converter factory, passed to the Retrofit factory below. Built only when Retrofit is
   * first requested.
   */
  private Provider<GsonConverterFactory> providesGsonConverterFactoryProvider;

  /**
   * Cached call adapter factory, also consumed only by the Retrofit factory.
   */
  private Provider<RxJava2CallAdapterFactory> providesRxJavaCallAdapterFactoryProvider;

  /**
   * Cached HTTP client. Its factory is given the uncached preferences-repository provider, and any
   * get() on that provider yields a new repository object.
   */
  private Provider<OkHttpClient> providesOkHttpClientProvider;

  /**
   * Cached Retrofit. It is returned by retrofit() and also used to make the RestApi, so both paths
   * see one configuration.
   */
  private Provider<Retrofit> providesRetrofitProvider;

  /**
   * End of the network chain and cached. Every NetworkRepositoryImpl built in this class wraps the
   * object this provider returns.
   */
  private Provider<RestApi> provideApiProvider;

  /**
   * Not wrapped in DoubleCheck, so nothing here caches its result. It only feeds
   * preferencesRepositoryImplProvider.
   */
  private Provider<PreferencesClient> preferencesClientProvider;

  /**
   * Also uncached. Only the HTTP client and Retrofit factories use it; the inject helpers below
   * build their preferences repositories directly and never go through it.
   */
  private Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  /**
   * Copied from the builder so injectTrackReportFragment can call provideMap() on every
   * track-fragment injection. build() guarantees it is non-null.
   */
  private EventMapModule eventMapModule;

  /**
   * Private, so construction only happens through Builder.build(), which has already checked or
   * defaulted every module before this runs.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers. appModule must be set on the returned builder before build(), or
   * build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the provider fields in dependency order. Each create call captures the current value
   * of the fields passed to it, so a provider must be assigned before any provider that takes it
   * as an argument, or the dependent would hold null. DoubleCheck.provider caches the first result
   * and is lazy. Nothing in the chain is constructed until something first calls get(), and that
   * first get() then builds every upstream link it needs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The Context comes first because the preferences client factory below captures this provider.
    this.providesContextProvider =
        DoubleCheck.provider(AppModule_ProvidesContextFactory.create(builder.appModule));

    this.providesGsonConverterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesGsonConverterFactoryFactory.create(builder.networkModule));

    this.providesRxJavaCallAdapterFactoryProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRxJavaCallAdapterFactoryFactory.create(builder.networkModule));

    // Assigned before the repository provider that takes it as input. Per the ordering rule above,
    // reversing these two lines would hand that factory a null provider.
    this.preferencesClientProvider = PreferencesClient_Factory.create(providesContextProvider);

    this.preferencesRepositoryImplProvider =
        PreferencesRepositoryImpl_Factory.create(preferencesClientProvider);

    // The HTTP client depends on the repository provider, which is why that provider is assigned
    // above. Because this provider is cached, the client's factory runs at most once per
    // component.
    this.providesOkHttpClientProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesOkHttpClientFactory.create(
                builder.networkModule, preferencesRepositoryImplProvider));

    // Takes four earlier providers plus the repository provider. Since the converter, adapter and
    // client providers are cached, Retrofit receives their single shared instances.
    this.providesRetrofitProvider =
        DoubleCheck.provider(
            NetworkModule_ProvidesRetrofitFactory.create(
                builder.networkModule,
                providesGsonConverterFactoryProvider,
                providesRxJavaCallAdapterFactoryProvider,
                providesOkHttpClientProvider,
                preferencesRepositoryImplProvider));

    // RestApi is made from the cached Retrofit. The first call to provideApiProvider.get()
    // therefore builds the whole chain, and later calls return the same RestApi.
    this.provideApiProvider =
        DoubleCheck.provider(
            NetworkModule_ProvideApiFactory.create(
                builder.networkModule, providesRetrofitProvider));
    // A plain field copy, not a provider. provideMap() is called again on every track-fragment
    // injection, so its result is never reused between injections.
    eventMapModule = builder.eventMapModule;
  }

  @Override
  public Context context() {
    // Returns the same Context on every call; it is computed on the first call.
    return providesContextProvider.get();
  }

  @Override
  public void inject(LoginFormFragment fragment) {
    // Every public inject method ignores the helper's returned instance; the caller already holds
    // it, and the helper exists so each member assignment lives in one place.
    injectLoginFormFragment(fragment);
  }

  @Override
  public Retrofit retrofit() {
    // The same cached instance that backs RestApi. If it is called before any network injection,
    // it triggers construction of the converter, adapter and HTTP client.
    return providesRetrofitProvider.get();
  }

  @Override
  public NetworkRepositoryImpl provideNetworkRepository() {
    // Returns a new repository per call, wrapping the shared RestApi. Two calls give two distinct
    // objects, so callers must not compare repositories by identity.
    return new NetworkRepositoryImpl(provideApiProvider.get());
  }

  @Override
  public PreferencesRepositoryImpl provideLocalRepository() {
    // Built directly rather than through preferencesRepositoryImplProvider. Each call yields a new
    // repository and a new client that share only the cached Context.
    return new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()));
  }

  @Override
  public void inject(ReportBarPresenter reportBarPresenter) {
    injectReportBarPresenter(reportBarPresenter);
  }

  @Override
  public void inject(NotificationListPresenter notificationListPresenter) {
    injectNotificationListPresenter(notificationListPresenter);
  }

  @Override
  public void inject(ReportActivity reportActivity) {
    injectReportActivity(reportActivity);
  }

  @Override
  public void inject(CarFilterFragment carFilterFragment) {
    injectCarFilterFragment(carFilterFragment);
  }

  @Override
  public void inject(GeozoneFilterFragment geozoneFilterFragment) {
    injectGeozoneFilterFragment(geozoneFilterFragment);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(StartupActivity startupActivity) {
    injectStartupActivity(startupActivity);
  }

  @Override
  public void inject(MapReportFragment mapReportFragment) {
    injectMapReportFragment(mapReportFragment);
  }

  @Override
  public void inject(TrackReportFragment trackReportFragment) {
    injectTrackReportFragment(trackReportFragment);
  }

  @Override
  public void inject(FuelReportFragment fuelReportFragment) {
    injectFuelReportFragment(fuelReportFragment);
  }

  @Override
  public void inject(ReportFuelingLandscapePresenter reportFuelingLandscapePresenter) {
    injectReportFuelingLandscapePresenter(reportFuelingLandscapePresenter);
  }

  @Override
  public void inject(GeocoderWrapper geocoderWrapper) {
    injectGeocoderWrapper(geocoderWrapper);
  }

  @Override
  public void inject(LoginClickListener loginClickListener) {
    injectLoginClickListener(loginClickListener);
  }

  @Override
  public void inject(ReportNotificationPortraitPresenter reportNotificationPortraitPresenter) {
    injectReportNotificationPortraitPresenter(reportNotificationPortraitPresenter);
  }

  @Override
  public void inject(ReportNotificationLandscapePresenter reportNotificationLandscapePresenter) {
    injectReportNotificationLandscapePresenter(reportNotificationLandscapePresenter);
  }

  @Override
  public void inject(RestAuthenticator restAuthenticator) {
    injectRestAuthenticator(restAuthenticator);
  }

  @Override
  public void inject(MonitoringFragment monitoringFragment) {
    injectMonitoringFragment(monitoringFragment);
  }

  @Override
  public void inject(Support support) {
    injectSupport(support);
  }

  @Override
  public void inject(StatisticsReportFragment statisticsReportFragment) {
    injectStatisticsReportFragment(statisticsReportFragment);
  }

  @Override
  public void inject(StatisticsReportLandscapeFragment statisticsReportLandscapeFragment) {
    injectStatisticsReportLandscapeFragment(statisticsReportLandscapeFragment);
  }

  @Override
  public void inject(ReportFuelingPortraitPresenter reportFuelingPortraitPresenter) {
    injectReportFuelingPortraitPresenter(reportFuelingPortraitPresenter);
  }

  @Override
  public void inject(ApplicationActivity applicationActivity) {
    injectApplicationActivity(applicationActivity);
  }

  @Override
  public void inject(MenuRouter menuRouter) {
    injectMenuRouter(menuRouter);
  }

  /**
   * Unlike every other inject method, there is no helper behind this one.
   */
  @Override
  public void inject(CarGeozoneFragment carGeozoneFragment) {
    // No members are injected into this fragment.
  }

  @Override
  public void inject(ReportEventPortraitPresenter reportEventPortraitPresenter) {
    injectReportEventPortraitPresenter(reportEventPortraitPresenter);
  }

  @Override
  public void inject(ReportEventLandscapePresenter reportEventLandscapePresenter) {
    injectReportEventLandscapePresenter(reportEventLandscapePresenter);
  }

  @Override
  public void inject(OmnicommApplication omnicommApplication) {
    injectOmnicommApplication(omnicommApplication);
  }

  @Override
  public void inject(NewMapFragment newMapFragment) {
    injectNewMapFragment(newMapFragment);
  }

  @Override
  public void inject(FirebaseDeviceIdService firebaseService) {
    injectFirebaseDeviceIdService(firebaseService);
  }

  @Override
  public void inject(ReportTrackGoogleMap reportTrackGoogleMap) {
    injectReportTrackGoogleMap(reportTrackGoogleMap);
  }

  @Override
  public void inject(ReportTrackYandexMap reportTrackYandexMap) {
    injectReportTrackYandexMap(reportTrackYandexMap);
  }

  @Override
  public void inject(ReportTrackOpenStreetMap reportTrackOpenStreetMap) {
    injectReportTrackOpenStreetMap(reportTrackOpenStreetMap);
  }

  @Override
  public void inject(ReportMapYandex reportMapYandex) {
    injectReportMapYandex(reportMapYandex);
  }

  @Override
  public void inject(ReportMapGoogle reportMapGoogle) {
    injectReportMapGoogle(reportMapGoogle);
  }

  @Override
  public void inject(ReportMapOpenStreet reportMapOpenStreet) {
    injectReportMapOpenStreet(reportMapOpenStreet);
  }

  @Override
  public void inject(EventGoogleMap eventGoogleMap) {
    injectEventGoogleMap(eventGoogleMap);
  }

  @Override
  public void inject(EventYandexMap eventYandexMap) {
    injectEventYandexMap(eventYandexMap);
  }

  @Override
  public void inject(EventOpenStreetMap eventOpenStreetMap) {
    injectEventOpenStreetMap(eventOpenStreetMap);
  }

  /**
   * Sets five members. The login use case reaches the network through the cached RestApi. Each of
   * the four preferences use cases gets its own repository and client, so the only Java object
   * they share is the cached Context.
   */
  private LoginFormFragment injectLoginFormFragment(LoginFormFragment instance) {
    LoginFormFragment_MembersInjector.injectLoginAuthUseCase(
        instance, new LoginAuthUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    LoginFormFragment_MembersInjector.injectSaveTokenUseCase(
        instance,
        new SaveTokenUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    LoginFormFragment_MembersInjector.injectSaveLoginPasswordUseCase(
        instance,
        new SaveLoginPasswordUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    LoginFormFragment_MembersInjector.injectLoadTokenUseCase(
        instance,
        new LoadTokenUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    LoginFormFragment_MembersInjector.injectSaveAllowedReportsUseCase(
        instance,
        new SaveAllowedReportsUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    return instance;
  }

  /**
   * Its single member is a reports-loading use case over a freshly built preferences repository.
   */
  private ReportBarPresenter injectReportBarPresenter(ReportBarPresenter instance) {
    ReportBarPresenter_MembersInjector.injectLoadAllowedReportsUseCase(
        instance,
        new LoadAllowedReportsUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    return instance;
  }

  /**
   * The two notification use cases get separate network repositories, but both reach the same
   * cached RestApi.
   */
  private NotificationListPresenter injectNotificationListPresenter(
      NotificationListPresenter instance) {
    NotificationListPresenter_MembersInjector.injectGetAllNotificationsUseCase(
        instance, new GetAllNotificationsUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    NotificationListPresenter_MembersInjector.injectReadIdNotificationUseCase(
        instance, new ReadIdNotificationUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * First sets the preferences member that injectApplicationActivity also sets, then adds the two
   * geozone use cases. The geozone use cases each get their own network repository.
   */
  private ReportActivity injectReportActivity(ReportActivity instance) {
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    ReportActivity_MembersInjector.injectGetAllGeozonesUseCase(
        instance, new GetAllGeozonesUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    ReportActivity_MembersInjector.injectGetAllGeozoneWithPageOneUseCase(
        instance,
        new GetAllGeozoneWithPageOneUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * Both tree use cases wrap separate repositories over the shared RestApi; neither depends on the
   * other being set first.
   */
  private CarFilterFragment injectCarFilterFragment(CarFilterFragment instance) {
    CarFilterFragment_MembersInjector.injectGetTreeGroupUseCase(
        instance, new GetTreeGroupUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    CarFilterFragment_MembersInjector.injectGetActivityVehiclesUseCase(
        instance,
        new GetActivityVehiclesUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * Sets three geozone use cases, each over its own network repository. Two of them match the
   * geozone members injected into ReportActivity, but they are separate objects.
   */
  private GeozoneFilterFragment injectGeozoneFilterFragment(GeozoneFilterFragment instance) {
    GeozoneFilterFragment_MembersInjector.injectGetTreeGeozonesUseCase(
        instance, new GetTreeGeozonesUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    GeozoneFilterFragment_MembersInjector.injectGetAllGeozonesUseCase(
        instance, new GetAllGeozonesUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    GeozoneFilterFragment_MembersInjector.injectGetAllGeozoneWithPageOneUseCase(
        instance,
        new GetAllGeozoneWithPageOneUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * Only the preferences member shared with injectApplicationActivity is set; nothing else is
   * injected here.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * After the shared preferences member, adds a refresh use case and two save use cases. The save
   * use cases each wrap their own repository, distinct from the one stored as the activity's
   * preferences member.
   */
  private StartupActivity injectStartupActivity(StartupActivity instance) {
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    StartupActivity_MembersInjector.injectRefreshUseCase(
        instance, new AuthRefreshUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    StartupActivity_MembersInjector.injectSaveTokenUseCase(
        instance,
        new SaveTokenUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    StartupActivity_MembersInjector.injectSaveAllowedReportsUseCase(
        instance,
        new SaveAllowedReportsUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    return instance;
  }

  /**
   * Sets a preferences repository plus vehicle-id and geozone-id use cases, each with its own new
   * wrapper object.
   */
  private MapReportFragment injectMapReportFragment(MapReportFragment instance) {
    MapReportFragment_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    MapReportFragment_MembersInjector.injectGetVehiclesIdUseCase(
        instance, new GetVehiclesIdUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    MapReportFragment_MembersInjector.injectGetGeozonesIdUseCase(
        instance, new GetGeozonesIdUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * Sets five members. The icon map comes from eventMapModule.provideMap() on every call. If that
   * returns null, Preconditions.checkNotNull throws a NullPointerException with the shown message,
   * so a null map fails at injection instead of later inside the fragment.
   */
  private TrackReportFragment injectTrackReportFragment(TrackReportFragment instance) {
    TrackReportFragment_MembersInjector.injectGetGeozonesIdUseCase(
        instance, new GetGeozonesIdUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    TrackReportFragment_MembersInjector.injectLoadAllowedReportsUseCase(
        instance,
        new LoadAllowedReportsUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    TrackReportFragment_MembersInjector.injectGetTracksUseCase(
        instance, new GetTracksUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    TrackReportFragment_MembersInjector.injectTypeToIconMap(
        instance, Preconditions.checkNotNull(eventMapModule.provideMap(),
            "Cannot return null from a non-@Nullable @Provides method"));
    TrackReportFragment_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The reports use case and the fragment's own preferences member end up with two distinct
   * repository objects over the same Context.
   */
  private FuelReportFragment injectFuelReportFragment(FuelReportFragment instance) {
    FuelReportFragment_MembersInjector.injectLoadAllowedReportsUseCase(
        instance,
        new LoadAllowedReportsUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    FuelReportFragment_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The landscape fueling presenter gets only the reports-loading use case. The portrait presenter
   * below gets a preferences repository instead.
   */
  private ReportFuelingLandscapePresenter injectReportFuelingLandscapePresenter(
      ReportFuelingLandscapePresenter instance) {
    ReportFuelingLandscapePresenter_MembersInjector.injectLoadAllowedReportsUseCase(
        instance,
        new LoadAllowedReportsUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    return instance;
  }

  /**
   * GetAddressGeoUseCase is built with no arguments, so this injection never touches the cached
   * Context or network providers.
   */
  private GeocoderWrapper injectGeocoderWrapper(GeocoderWrapper instance) {
    GeocoderWrapper_MembersInjector.injectGetAddressGeoUseCase(
        instance, new GetAddressGeoUseCase());
    return instance;
  }

  /**
   * Its single member is a preferences repository; the injector method here is named
   * injectPreferencesRepository, not injectPreferencesRepositoryImpl.
   */
  private LoginClickListener injectLoginClickListener(LoginClickListener instance) {
    LoginClickListener_MembersInjector.injectPreferencesRepository(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The portrait notification presenter gets both the fetch and read-by-id use cases, each over
   * its own network repository.
   */
  private ReportNotificationPortraitPresenter injectReportNotificationPortraitPresenter(
      ReportNotificationPortraitPresenter instance) {
    ReportNotificationPortraitPresenter_MembersInjector.injectGetAllNotificationsUseCase(
        instance,
        new GetAllNotificationsUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    ReportNotificationPortraitPresenter_MembersInjector.injectReadIdNotificationUseCase(
        instance, new ReadIdNotificationUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * Unlike the portrait variant, only the fetch use case is set; no read-by-id use case is
   * injected.
   */
  private ReportNotificationLandscapePresenter injectReportNotificationLandscapePresenter(
      ReportNotificationLandscapePresenter instance) {
    ReportNotificationLandscapePresenter_MembersInjector.injectGetAllNotificationsUseCase(
        instance,
        new GetAllNotificationsUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * Gets a LoginAuthUseCase over a repository wrapping the cached RestApi. If nothing has
   * requested the API yet, this call builds the full network chain.
   */
  private RestAuthenticator injectRestAuthenticator(RestAuthenticator instance) {
    RestAuthenticator_MembersInjector.injectLoginAuthUseCase(
        instance, new LoginAuthUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * Sets four members: two preferences-backed (the reports use case and the repository itself) and
   * two network-backed use cases, each with its own wrapper.
   */
  private MonitoringFragment injectMonitoringFragment(MonitoringFragment instance) {
    MonitoringFragment_MembersInjector.injectLoadAllowedReportsUseCase(
        instance,
        new LoadAllowedReportsUseCase(
            new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get()))));
    MonitoringFragment_MembersInjector.injectGetVehiclesIdUseCase(
        instance, new GetVehiclesIdUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    MonitoringFragment_MembersInjector.injectGetTracksUseCase(
        instance, new GetTracksUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    MonitoringFragment_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * Leaves the activity holding two separate PreferencesRepositoryImpl objects: one through the
   * shared ApplicationActivity injector and one as the preference member. The feedback use case
   * goes through the cached RestApi.
   */
  private Support injectSupport(Support instance) {
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    Support_MembersInjector.injectSendFeedbackUseCase(
        instance, new SendFeedbackUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    Support_MembersInjector.injectPreference(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The portrait statistics fragment gets a preferences repository and the statistics use case.
   */
  private StatisticsReportFragment injectStatisticsReportFragment(
      StatisticsReportFragment instance) {
    StatisticsReportFragment_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    StatisticsReportFragment_MembersInjector.injectGetStatisticsUseCase(
        instance, new GetStatisticsUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * The landscape statistics fragment gets only the statistics use case, with no preferences
   * repository.
   */
  private StatisticsReportLandscapeFragment injectStatisticsReportLandscapeFragment(
      StatisticsReportLandscapeFragment instance) {
    StatisticsReportLandscapeFragment_MembersInjector.injectGetStatisticsUseCase(
        instance, new GetStatisticsUseCase(new NetworkRepositoryImpl(provideApiProvider.get())));
    return instance;
  }

  /**
   * Only a preferences repository is set here, unlike the landscape fueling presenter above.
   */
  private ReportFuelingPortraitPresenter injectReportFuelingPortraitPresenter(
      ReportFuelingPortraitPresenter instance) {
    ReportFuelingPortraitPresenter_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * Sets the preferences member that ReportActivity, LoginActivity, StartupActivity and Support
   * also receive through the same injector.
   */
  private ApplicationActivity injectApplicationActivity(ApplicationActivity instance) {
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The menu router's only member is a new preferences repository.
   */
  private MenuRouter injectMenuRouter(MenuRouter instance) {
    MenuRouter_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The portrait and landscape event presenters receive the same kind of member, but as two
   * independent repository objects.
   */
  private ReportEventPortraitPresenter injectReportEventPortraitPresenter(
      ReportEventPortraitPresenter instance) {
    ReportEventPortraitPresenter_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  private ReportEventLandscapePresenter injectReportEventLandscapePresenter(
      ReportEventLandscapePresenter instance) {
    ReportEventLandscapePresenter_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The application object gets its own preferences repository, separate from any activity's,
   * sharing only the cached Context.
   */
  private OmnicommApplication injectOmnicommApplication(OmnicommApplication instance) {
    OmnicommApplication_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * Sets a single preferences repository, built per injection like the others.
   */
  private NewMapFragment injectNewMapFragment(NewMapFragment instance) {
    NewMapFragment_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The device-id service gets a preferences repository through injectPreferencesRepository. Like
   * the other helpers, it shares only the cached Context with them.
   */
  private FirebaseDeviceIdService injectFirebaseDeviceIdService(FirebaseDeviceIdService instance) {
    FirebaseDeviceIdService_MembersInjector.injectPreferencesRepository(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The three track map variants below receive the same single member, a new preferences
   * repository each, and have no network members.
   */
  private ReportTrackGoogleMap injectReportTrackGoogleMap(ReportTrackGoogleMap instance) {
    ReportTrackGoogleMap_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  private ReportTrackYandexMap injectReportTrackYandexMap(ReportTrackYandexMap instance) {
    ReportTrackYandexMap_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  private ReportTrackOpenStreetMap injectReportTrackOpenStreetMap(
      ReportTrackOpenStreetMap instance) {
    ReportTrackOpenStreetMap_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The three report map variants follow the same pattern: one new preferences repository per
   * injection.
   */
  private ReportMapYandex injectReportMapYandex(ReportMapYandex instance) {
    ReportMapYandex_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  private ReportMapGoogle injectReportMapGoogle(ReportMapGoogle instance) {
    ReportMapGoogle_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  private ReportMapOpenStreet injectReportMapOpenStreet(ReportMapOpenStreet instance) {
    ReportMapOpenStreet_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * The three event map variants likewise get only a preferences repository. Changing what one map
   * variant needs means editing its helper alone, since no helper is shared.
   */
  private EventGoogleMap injectEventGoogleMap(EventGoogleMap instance) {
    EventGoogleMap_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  private EventYandexMap injectEventYandexMap(EventYandexMap instance) {
    EventYandexMap_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  private EventOpenStreetMap injectEventOpenStreetMap(EventOpenStreetMap instance) {
    EventOpenStreetMap_MembersInjector.injectPreferencesRepositoryImpl(
        instance,
        new PreferencesRepositoryImpl(new PreferencesClient(providesContextProvider.get())));
    return instance;
  }

  /**
   * Collects modules before construction. appModule is mandatory; networkModule and eventMapModule
   * fall back to default instances in build().
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private AppModule appModule;

    private EventMapModule eventMapModule;

    /**
     * Private, so instances come only from DaggerAppComponent.builder().
     */
    private Builder() {}

    /**
     * Example: builder().appModule(m).build() reaches this point with networkModule and
     * eventMapModule null, and each becomes a new default instance. builder().build() alone throws
     * IllegalStateException naming AppModule's canonical name. Calling build() twice on one
     * builder gives two components that share the same module objects but keep separate cached
     * providers.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName()
            + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (eventMapModule == null) {
        this.eventMapModule = new EventMapModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null at once via checkNotNull, so passing null throws a NullPointerException instead
     * of being silently replaced by the default in build().
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Required before build(); a null argument throws here rather than producing the
     * IllegalStateException in build().
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional override. When this is never called, build() supplies a default EventMapModule
     * whose provideMap() is used for track-fragment injection.
     */
    public Builder eventMapModule(EventMapModule eventMapModule) {
      this.eventMapModule = Preconditions.checkNotNull(eventMapModule);
      return this;
    }
  }
}
