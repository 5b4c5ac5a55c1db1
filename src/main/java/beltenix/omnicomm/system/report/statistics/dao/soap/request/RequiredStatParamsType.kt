/*
 * Has no fields, so it produces only a bare requiredStatParams element in the request.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.request

import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

@Namespace(reference = "")
@Root(name = "requiredStatParams", strict = false)
class RequiredStatParamsType
