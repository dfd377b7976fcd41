/*
 * Robolectric tests that drive three page-facing features: scanning a QR code from a picked
 * picture, showing the address of the current location, and the web view's file chooser. Each test
 * builds a Page, calls a named method with JSON arguments or opens the chooser, and follows the
 * activity that gets started. It feeds results back through Robolectric shadows. Then it checks
 * the reply stored under a callback id, a shown text, or what a callback received. The scan test
 * uses native graphics so a real PNG can be written and decoded, and the location test swaps in a
 * shadow Geocoder.
 */
package com.alnerel.hbles

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.location.*
import android.net.Uri
import android.webkit.ValueCallback
import android.widget.TextView
import com.alnerel.EZT.R
import com.alnerel.hbles.ui.activity.*
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import java.io.File
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun getScanInfoScansAPictureAndAnswersThePage() {
        val page = Page()
        page.call("getScanInfo", """{"type":"qr"}""")
        // Without the camera permission, the first call gives request code 161 and asks only for
        // the camera.
        assertEquals(161, page.startedForResult().requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(page.activity).lastRequestedPermission.requestedPermissions)

        shadowOf(page.activity.application).grantPermissions(Manifest.permission.CAMERA)
        // Once the permission is granted, the call is repeated with callback id cb_2, so its reply
        // can be looked up by that id.
        page.call("getScanInfo", """{"type":"qr"}""", "cb_2")
        val scanRequest = page.startedForResult()
        assertEquals(1, scanRequest.requestCode)

        val scan = Robolectric.buildActivity(CustomizedScanActivity::class.java, scanRequest.intent).setup().get()
        scan.findViewById<TextView>(R.id.scan_local).performClick()
        val pick = shadowOf(scan).nextStartedActivityForResult.intent
        // The picker returns a file URI of a generated QR picture, and the scan activity is
        // expected to decode it and finish with RESULT_OK.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, Intent().setData(qrPicture("hello scan")))
        assertTrue(scan.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(scan).resultCode)

        // The scan activity's result goes back to the page under the original request, and the
        // reply gives success as the string "true" along with the decoded text.
        shadowOf(page.activity).receiveResult(scanRequest.intent, Activity.RESULT_OK, shadowOf(scan).resultIntent)
        val reply = page.reply("cb_2")
        assertEquals("true", reply.getString("success"))
        assertEquals("hello scan", reply.getJSONObject("data").getString("scanResult"))
    }

    private fun qrPicture(text: String): Uri {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // A true matrix cell becomes a black pixel and a false cell a white one, so the picture
        // reads as a normal 200 by 200 QR code.
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        val file = File.createTempFile("scan", ".png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    @Config(shadows = [TestGeocoder::class])
    fun getLocationShowsTheAddressOfTheCurrentLocation() {
        val page = Page()
        shadowOf(page.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The simulated GPS fix uses the exact coordinates that TestGeocoder matches.
        shadowOf(page.activity.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737 })

        page.call("getLocation", "{}")
        val intent = page.started()
        assertEquals(LocationActivity::class.java.name, intent.component!!.className)
        val addressText = Robolectric.buildActivity(LocationActivity::class.java, intent).setup().get().findViewById<TextView>(R.id.address_text)
        // The check is awaited rather than made once, so an address set after setup still counts.
        page.await { addressText.text.toString() == "上海市黄浦区人民大道200号" }
    }

    /** The geocoder knows the one place of the test. */
    @Implements(Geocoder::class)
    class TestGeocoder {
        /**
         * The filter empties the list for any other coordinates. Exact double comparison works
         * because the test passes the same literals.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
            listOf(Address(Locale.CHINA).apply { setAddressLine(0, "上海市黄浦区人民大道200号") })
                .filter { latitude == 31.2304 && longitude == 121.4737 }
    }

    @Test
    fun fileChooserStartsAPickerAndAnswersThePageOnce() {
        val page = Page()
        val answers = mutableListOf<List<Uri>>()
        // Each answer is stored as a list, so the assertions compare the URIs by value rather than
        // comparing array identity.
        val callback = ValueCallback<Array<Uri>> { answers.add(it.toList()) }
        val chrome = shadowOf(page.webView).webChromeClient

        chrome.onShowFileChooser(page.webView, callback, null)
        val picker = page.startedForResult()
        assertEquals(0, picker.requestCode)
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        shadowOf(page.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The same result is delivered twice, and the single recorded answer shows the callback is
        // called only once per chooser.
        shadowOf(page.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertEquals(listOf(listOf(picked)), answers)

        chrome.onShowFileChooser(page.webView, callback, null)
        // A cancelled pick with no data must still answer the callback, and it does so with an
        // empty array.
        shadowOf(page.activity).receiveResult(page.startedForResult().intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(listOf(picked), emptyList()), answers)
    }
}
