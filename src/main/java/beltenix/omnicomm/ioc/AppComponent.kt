package beltenix.omnicomm.ioc

import android.content.Context

import dagger.Component

import javax.inject.Singleton

import retrofit2.Retrofit

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.login.LoginActivity
import beltenix.omnicomm.activity.menu.MenuRouter
import beltenix.omnicomm.activity.report.ReportActivity
import beltenix.omnicomm.activity.report.ReportBarPresenter
import beltenix.omnicomm.activity.startup.StartupActivity
import beltenix.omnicomm.activity.support.Support
import beltenix.omnicomm.data.network.RestAuthenticator
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.CarGeozoneFragment
import beltenix.omnicomm.fragment.car.CarFilterFragment
import beltenix.omnicomm.fragment.fuel.FuelReportFragment
import beltenix.omnicomm.fragment.geozone.GeozoneFilterFragment
import beltenix.omnicomm.fragment.login.LoginClickListener
import beltenix.omnicomm.fragment.login.LoginFormFragment
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.map.google.ReportMapGoogle
import beltenix.omnicomm.fragment.map.open.ReportMapOpenStreet
import beltenix.omnicomm.fragment.map.yandex.ReportMapYandex
import beltenix.omnicomm.fragment.monitoring.MonitoringFragment
import beltenix.omnicomm.fragment.new_map.NewMapFragment
import beltenix.omnicomm.fragment.proxy.event.ReportEventLandscapePresenter
import beltenix.omnicomm.fragment.proxy.event.ReportEventPortraitPresenter
import beltenix.omnicomm.fragment.proxy.event.map.EventGoogleMap
import beltenix.omnicomm.fragment.proxy.event.map.EventOpenStreetMap
import beltenix.omnicomm.fragment.proxy.event.map.EventYandexMap
import beltenix.omnicomm.fragment.proxy.fueling.ReportFuelingLandscapePresenter
import beltenix.omnicomm.fragment.proxy.fueling.ReportFuelingPortraitPresenter
import beltenix.omnicomm.fragment.proxy.notification.ReportNotificationLandscapePresenter
import beltenix.omnicomm.fragment.proxy.notification.ReportNotificationPortraitPresenter
import beltenix.omnicomm.fragment.proxy.notification.list.NotificationListPresenter
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportFragment
import beltenix.omnicomm.fragment.statistics.fragments.StatisticsReportLandscapeFragment
import beltenix.omnicomm.fragment.track.GeocoderWrapper
import beltenix.omnicomm.fragment.track.ReportTrackGoogleMap
import beltenix.omnicomm.fragment.track.ReportTrackOpenStreetMap
import beltenix.omnicomm.fragment.track.ReportTrackYandexMap
import beltenix.omnicomm.fragment.track.TrackReportFragment
import beltenix.omnicomm.ioc.dagger2.module.track.EventMapModule
import beltenix.omnicomm.system.FirebaseDeviceIdService
import beltenix.omnicomm.system.application.OmnicommApplication

/**
 * Application-wide component, built in OmnicommApplication.onCreate (or by StartupActivity when the
 * application has not built it yet) and kept in OmnicommApplication.appComponent. It hands out the
 * Context, the REST Retrofit and the repositories, and fills the @Inject members of the screens,
 * presenters and services listed below. Implemented by DaggerAppComponent.
 */
@Singleton
@Component(modules = [AppModule::class, NetworkModule::class, EventMapModule::class])
interface AppComponent {

    fun context(): Context

    fun retrofit(): Retrofit

    fun provideNetworkRepository(): NetworkRepositoryImpl

    fun provideLocalRepository(): PreferencesRepositoryImpl

    fun inject(fragment: LoginFormFragment)

    fun inject(reportBarPresenter: ReportBarPresenter)

    fun inject(notificationListPresenter: NotificationListPresenter)

    fun inject(reportActivity: ReportActivity)

    fun inject(carFilterFragment: CarFilterFragment)

    fun inject(geozoneFilterFragment: GeozoneFilterFragment)

    fun inject(loginActivity: LoginActivity)

    fun inject(startupActivity: StartupActivity)

    fun inject(mapReportFragment: MapReportFragment)

    fun inject(trackReportFragment: TrackReportFragment)

    fun inject(fuelReportFragment: FuelReportFragment)

    fun inject(reportFuelingLandscapePresenter: ReportFuelingLandscapePresenter)

    fun inject(geocoderWrapper: GeocoderWrapper)

    fun inject(loginClickListener: LoginClickListener)

    fun inject(reportNotificationPortraitPresenter: ReportNotificationPortraitPresenter)

    fun inject(reportNotificationLandscapePresenter: ReportNotificationLandscapePresenter)

    fun inject(restAuthenticator: RestAuthenticator)

    fun inject(monitoringFragment: MonitoringFragment)

    fun inject(support: Support)

    fun inject(statisticsReportFragment: StatisticsReportFragment)

    fun inject(statisticsReportLandscapeFragment: StatisticsReportLandscapeFragment)

    fun inject(reportFuelingPortraitPresenter: ReportFuelingPortraitPresenter)

    fun inject(applicationActivity: ApplicationActivity)

    fun inject(menuRouter: MenuRouter)

    fun inject(carGeozoneFragment: CarGeozoneFragment)

    fun inject(reportEventPortraitPresenter: ReportEventPortraitPresenter)

    fun inject(reportEventLandscapePresenter: ReportEventLandscapePresenter)

    fun inject(omnicommApplication: OmnicommApplication)

    fun inject(newMapFragment: NewMapFragment)

    fun inject(firebaseService: FirebaseDeviceIdService)

    fun inject(reportTrackGoogleMap: ReportTrackGoogleMap)

    fun inject(reportTrackYandexMap: ReportTrackYandexMap)

    fun inject(reportTrackOpenStreetMap: ReportTrackOpenStreetMap)

    fun inject(reportMapYandex: ReportMapYandex)

    fun inject(reportMapGoogle: ReportMapGoogle)

    fun inject(reportMapOpenStreet: ReportMapOpenStreet)

    fun inject(eventGoogleMap: EventGoogleMap)

    fun inject(eventYandexMap: EventYandexMap)

    fun inject(eventOpenStreetMap: EventOpenStreetMap)
}
