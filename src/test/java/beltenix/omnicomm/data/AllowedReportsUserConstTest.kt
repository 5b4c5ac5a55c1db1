package beltenix.omnicomm.data

import android.util.Base64
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AllowedReportsUserConstTest {

    private fun token(payload: String) =
        "eyJhbGciOiJIUzI1NiJ9." + Base64.encodeToString(payload.toByteArray(), Base64.NO_WRAP) + ".c2ln"

    @Test
    fun permissionsOfTheTokenPayloadAreTheAllowedReports() {
        val reports = AllowedReportsUserConst.parseAllowedReportsByJWTToken(
            token("""{"login":"a","permissions":["ase.reports.map2","ase.reports.events"]}"""))
        assertEquals(listOf(AllowedReportsUserConst.REPORT_MAP2, AllowedReportsUserConst.REPORT_EVENTS), reports)
        assertTrue(AllowedReportsUserConst.parseAllowedReportsByJWTToken(token("""{"permissions":[]}""")).isEmpty())
    }

    @Test(expected = JSONException::class)
    fun aTokenWithoutPermissionsIsRefused() {
        AllowedReportsUserConst.parseAllowedReportsByJWTToken(token("""{"login":"a"}"""))
    }
}
