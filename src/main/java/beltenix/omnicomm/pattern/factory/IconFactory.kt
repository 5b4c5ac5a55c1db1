/*
 * Works like Factory, but get also takes a nullable car icon id along with the request.
 */
package beltenix.omnicomm.pattern.factory

interface IconFactory<in Request, out Response> {

    fun get(request: Request, carIconId: Int?) : Response
}
