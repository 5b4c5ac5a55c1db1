/*
 * Looks up a street address for a coordinate through the injected use case, which runs on the io
 * scheduler, and delivers the result to a callback on the Android main thread. The response body
 * is parsed as XML, and the text of the first element named result becomes the address. A code
 * 500, a missing body, a parse failure, an empty result or an error from the stream each yield the
 * localized empty-address string instead.
 */
package beltenix.omnicomm.fragment.track

import android.content.Context
import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.StringReader

import javax.inject.Inject

import beltenix.omnicomm.domain.usecases.GetAddressGeoUseCase
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Coordinate

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

import ru.cydelio.omnicomm.R

/**
 * Асинхронно получает адрес по широте и долготе.
 */
class GeocoderWrapper(private val context: Context) {

    /**
     * Fallback text for every failure path, read from resources once at construction.
     */
    private val emptyAddress = context.getString(R.string.empty_address)
    private val RESULT_TAG = "result"
    /**
     * Each response rewrites this field. Reading it before any response has been handled throws,
     * because it is lateinit.
     */
    lateinit var address: String
    private lateinit var callback: (Address)->Unit
    @Inject lateinit var getAddressGeoUseCase: GetAddressGeoUseCase

    init {
        // Fills getAddressGeoUseCase, which getAddressesAsync needs.
        OmnicommApplication.appComponent.inject(this)
    }

    fun getAddressesAsync(coordinate: Coordinate, callback: (Address)->Unit){
        this.callback = callback
        // Latitude and longitude reach the use case as Float, which keeps about seven significant
        // digits, so 55.7558261 becomes about 55.75583.
        getAddressGeoUseCase.execute(coordinate.latitude.toDouble().toFloat(), coordinate.longitude.toDouble().toFloat())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(Consumer {
                Log.d("logGeocoder", "response.code() " + it.code)
                // Only code 500 skips parsing. Every other code, error codes included, goes to the
                // parser.
                if (it.code != 500){
                    try {
                        address = ""
                        // A null body reaches the StringReader constructor, which throws, so the
                        // catch reports the empty address.
                        val contentHtml = it.body?.string()
                        Log.d("logGeocoder", "contentHtml " + contentHtml)
                        val factory = XmlPullParserFactory.newInstance()
                        val xpp = factory.newPullParser()
                        xpp.setInput(StringReader(contentHtml))

                        var eventType: Int = xpp.eventType
                        var currentTag = ""
                        // The loop stops at the end of the document or at the first matching text,
                        // so any later result elements are ignored. For example,
                        // <response><result>Main St 1</result></response> gives Main St 1.
                        loop@  while (eventType != XmlPullParser.END_DOCUMENT) {
                            Log.d("logGeocoder", "eventType " + eventType)
                            when (eventType) {

                                XmlPullParser.START_TAG -> {
                                    Log.d("logGeocoder", "xpp.name " + xpp.name)
                                    currentTag = xpp.name
                                }
                                XmlPullParser.TEXT -> {
                                    Log.d("logGeocoder", "XmlPullParser.TEXT xpp.text " + xpp.text)
                                    if (currentTag == RESULT_TAG) {
                                        Log.d("logGeocoder", "RESULT_TAG == currentTa xpp.text " + xpp.text)
                                        address = xpp.text
                                        Log.d("logGeocoder", "!!! address  " + address)
                                        break@loop
                                    }
                                }
                            }
                            eventType = xpp.next()
                        }
                        // Checks the shared field, which is cleared before parsing, so only text
                        // found by this call counts.
                        if (address.isEmpty()){
                            Log.d("logGeocoder", "address.isEmpty() address = emptyAddress  " + emptyAddress)
                            address = emptyAddress
                        }
                        // An exception thrown by the callback is caught as well, and the catch
                        // then calls the callback again with the empty address.
                        callback.invoke(Address(address))
                    } catch (e: Exception) {
                        callback.invoke(Address(emptyAddress))
                    }
                } else {
                    it.close()
                    address = emptyAddress
                    callback.invoke(Address(address))
                }
            },
                Consumer {e ->
                    callback.invoke(Address(emptyAddress))
                })
    }
}
