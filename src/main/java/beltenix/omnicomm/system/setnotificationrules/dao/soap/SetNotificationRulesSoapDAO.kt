/*
 * Sends a device's notification rules to a SOAP service through a Retrofit API and turns failures
 * into exceptions. The constructor injects Retrofit and then builds the API from it. Each call
 * wraps the deduplicated rules and the identifiers in body and envelope objects. It then runs the
 * request synchronously and checks the HTTP status first, then the status flag in the parsed
 * reply.
 */
package beltenix.omnicomm.system.setnotificationrules.dao.soap

import java.io.IOException
import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.setnotificationrules.SetNotificationRulesSoapDAOInjector
import beltenix.omnicomm.system.exception.handler.ServerErrorException
import beltenix.omnicomm.system.setnotificationrules.RulesType
import beltenix.omnicomm.system.setnotificationrules.SetNotificationRulesDAOParam
import beltenix.omnicomm.system.setnotificationrules.dao.SetNotificationRulesDAO
import beltenix.omnicomm.system.setnotificationrules.dao.soap.request.SetNotificationRulesEnvelope
import beltenix.omnicomm.system.setnotificationrules.dao.soap.request.SetNotificationRulesRequest
import beltenix.omnicomm.system.setnotificationrules.dao.soap.request.SetNotificationRulesRequestBody

import retrofit2.Retrofit

class SetNotificationRulesSoapDAO(injector: SetNotificationRulesSoapDAOInjector) :
        SetNotificationRulesDAO {

    @Inject
    internal lateinit var retrofit: Retrofit

    private var api: SetNotificationRulesApi

    init {
        // This must run before the next line, because retrofit is lateinit and reading it while
        // unset throws.
        injector.inject(this)
        this.api = retrofit.create(SetNotificationRulesApi::class.java)
    }

    override fun setDeviceIdToNotificationRules(param: SetNotificationRulesDAOParam) {
        val envelope = SetNotificationRulesEnvelope()
        val body = SetNotificationRulesRequestBody()
        // Duplicates are dropped in first-seen order, so rules [a, b, a] become two RulesType
        // entries: a, then b.
        val rulesTypeList: Array<RulesType> = param.rules.distinct().map { RulesType(it) }.toTypedArray()
        body.body = SetNotificationRulesRequest(
                param.sessionId,
                param.deviceId,
                param.deviceTypeId,
               rulesTypeList
        )
        envelope.body = body

        // execute() blocks the calling thread. A non-2xx reply or a false status is an error.
        val response = api.setNotificationRules(envelope).execute()
        if (!response.isSuccessful) throw IOException("HTTP " + response.code() + " " + response.message())
        response.body()?.body?.response?.getReturn?.let {
            // Only an explicit false raises here. A null status passes, and a missing error text
            // falls back to a fixed message.
            if (it.status == false) throw ServerErrorException(it.error ?: "Server Error")
        }
    }

}
