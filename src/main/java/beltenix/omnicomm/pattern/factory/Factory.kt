/*
 * One-method mapping from a request to a response, with variance on both type parameters.
 */
package beltenix.omnicomm.pattern.factory

interface Factory<in Request, out Response> {

    fun get(request: Request) : Response
}
