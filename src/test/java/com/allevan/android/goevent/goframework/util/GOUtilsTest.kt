/*
 * Pins GOUtils' name and type tables, its tutorial key format, and the web service URLs, whose
 * hosts depend on the server mode that Build reports.
 */
package com.allevan.android.goevent.goframework.util

import com.allevan.android.goevent.goframework.manager.GOTutorialManager
import com.allevan.android.goevent.goframework.util.GOUtils.BaseType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GOUtilsTest {

    @Test
    fun typeTablesGiveTheLowestCodeOfANameAndEventForOthers() {
        // getTypeForName is not the inverse of getNameForType: DATE's name is venue, yet venue
        // maps back to VENUE.
        assertEquals(BaseType.VENUE, GOUtils.getTypeForName("venue"))
        // Unknown singular or plural names, and null, fall back to EVENT.
        assertEquals(BaseType.EVENT, GOUtils.getTypeForName("date"))
        assertEquals(BaseType.EVENT, GOUtils.getTypeForName(null))
        assertEquals(BaseType.VENUE, GOUtils.getTypeForPluralName("venues"))
        assertEquals(BaseType.AD, GOUtils.getTypeForPluralName("ads"))
        assertEquals(BaseType.EVENT, GOUtils.getTypeForPluralName("dates"))
        assertEquals("venue", GOUtils.getNameForType(BaseType.DATE))
        assertEquals("performances", GOUtils.getPluralNameForType(BaseType.PERFORMANCE))
        // Going the other way, a code with no name gives null rather than a fallback.
        assertNull(GOUtils.getNameForType(5))
        assertNull(GOUtils.getPluralNameForType(BaseType.UNDEFINED))
    }

    @Test
    fun tutorialKeyIsPerTypeWithTheEventSuffix() {
        // The key joins a prefix, the tutorial type's name and the event's own suffix.
        assertEquals("tutorial_displayed_MAP_xgamesminneapolis-2019", GOUtils.getTutorialKey(GOTutorialManager.Type.MAP))
    }

    @Test
    fun webServiceUrlsUseTheHostsOfTheServerMode() {
        // Outside production each host gains a preprod- prefix, so the expected URLs use the same
        // switch.
        val prefix = if (Build.isServerProductionMode()) "https://" else "https://preprod-"
        assertEquals("${prefix}event-data.storage.example/festival/2019/latest/data-v3.zip",
            String.format(GOWebServiceUtils.OTA_PATH_FILE_DATA_ZIP_FORMAT, 3))
        // A name formatted from the schedule format must match the schedule regex, keeping the two
        // in step.
        assertTrue(String.format(GOWebServiceUtils.OTA_FILE_SCHEDULE_SQLIT_FORMAT, 42).matches(Regex(GOWebServiceUtils.OTA_FILE_SCHEDULE_SQLITE)))
        assertEquals("${prefix}api2.vendor.example/alerts/android/register.php", GOWebServiceUtils.PUSH_API_REGISTER_PATH)
        assertEquals("${prefix}api1.vendor.example/photos/festival-2019/album-9/pictures/list/lang-1/key/",
            String.format(GOWebServiceUtils.PICTURE_PATH_GET_ALBUM_PICTURES, "9", 1, "key"))
        // This constant still holds its %s for the user part.
        assertEquals("${prefix}api3.vendor.example/friendfinder/festival-2019/user/%s/location/", GOWebServiceUtils.FF_UPDATE_LOCATION)
        // The alert path uses a cdn host in production, but the same preprod host otherwise.
        val cdn = if (Build.isServerProductionMode()) "https://cdn-api1" else "https://preprod-api1"
        assertEquals("$cdn.vendor.example/alerts/festival-2019/alert-7/lang-1/key/", String.format(GOWebServiceUtils.ALERT_PATH_GET_ITEM, "7", 1, "key"))
    }
}
