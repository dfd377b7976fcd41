/*
 * Starts the launcher activity under Robolectric, prints its view tree and loaded URL, and checks
 * what start-up must give. The checks cover MainActivity as the launch target, the bridge WebView
 * on WEB_URL with its client and JavaScript, the fullscreen layout flag, the registered handler
 * set, and a back key that is consumed without finishing.
 */
package com.alnerel.hbles

import android.view.KeyEvent
import android.view.View
import com.alnerel.EZT.BuildConfig
import com.alnerel.hbles.bridge.HXBridgeWebView
import com.alnerel.hbles.ui.activity.MainActivity
import com.alnerel.hbles.webview.HXWebViewClient
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** Also the README's start command: prints what the launcher shows. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherShowsThePageWithTheBridge() {
        assertSame(RuntimeEnvironment.getApplication(), HblesApplication.instances)

        val page = Page(finished = false)
        Page.views(page.activity.window.decorView).forEach { println(it.javaClass.simpleName) }
        println("page: " + shadowOf(page.webView).lastLoadedUrl)

        assertEquals(MainActivity::class.java.name, page.intent.component!!.className)
        assertEquals(BuildConfig.WEB_URL, shadowOf(page.webView).lastLoadedUrl)
        assertTrue(page.client is HXWebViewClient && page.webView.settings.javaScriptEnabled)
        assertNotEquals(0, page.activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // Reads the private map by reflection; the count of 12 must change with every handler
        // added or removed.
        val handlers = HXBridgeWebView::class.java.getDeclaredField("messageHandlers").apply { isAccessible = true }
        assertEquals(12, (handlers.get(page.webView) as Map<*, *>).size)

        assertTrue(page.activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(page.activity.isFinishing)
    }
}
