/*
 * Drives HXBridgeWebView and its WebViewClient the way the page script would, through the Page
 * helper. Checks message delivery, buffering before the page loads, URL handling, and when the
 * view is shown or hidden after errors.
 */
package com.alnerel.hbles

import android.net.Uri
import android.view.View
import android.webkit.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
class BridgeTest {

    @Test
    fun callWithNoHandlerGetsTheDefaultReply() {
        val page = Page()
        // No handler has this name, so the default handler answers cb_7.
        page.call("noSuchHandler", "{}", "cb_7")
        page.await { page.lastMessage()?.getString("responseId") == "cb_7" }
        assertEquals("DefaultHandler response data", page.lastMessage()!!.getString("responseData"))
    }

    @Test
    fun sendBeforeThePageFinishedGoesOutOnceAtOnPageFinished() {
        val page = Page(finished = false)
        var answer: String? = null
        // Before onPageFinished the message is only buffered, so the WebView still shows the page
        // URL.
        page.webView.send("hello") { answer = it }
        assertEquals("http://localhost:8080/", shadowOf(page.webView).lastLoadedUrl)

        page.client.onPageFinished(page.webView, "http://localhost:8080/")
        val message = page.lastMessage()!!
        assertEquals("hello", message.getString("data"))

        // The buffer was emptied and dropped at the first finish, so a second finish loads no
        // message.
        page.client.onPageFinished(page.webView, "http://localhost:8080/")
        assertNull(page.lastMessage())

        // A reply whose responseId is the send's callbackId reaches the send callback.
        page.pageSends("""{"responseId":"${message.getString("callbackId")}","responseData":"got it"}""")
        assertEquals("got it", answer)
    }

    @Test
    fun navigationToAUrlWithABarePercentSignIsLeftToTheWebView() {
        val page = Page()
        // A plain http URL is not a bridge URL, and a stray percent sign must not break that
        // check.
        assertFalse(page.client.shouldOverrideUrlLoading(page.webView, "http://localhost:8080/?off=50%"))
    }

    @Test
    fun mainFrameErrorHidesOnlyThatPageAndSslErrorCancels() {
        val page = Page()
        // A failed subresource request does not hide the page.
        page.client.onReceivedError(page.webView, request(false), error())
        page.client.onPageFinished(page.webView, "http://localhost:8080/")
        assertEquals(View.VISIBLE, page.webView.visibility)

        page.client.onPageStarted(page.webView, "http://localhost:8080/", null)
        // A main-frame error hides the view once the load finishes, and the next page start shows
        // it again.
        page.client.onReceivedError(page.webView, request(true), error())
        page.client.onPageFinished(page.webView, "http://localhost:8080/")
        assertEquals(View.GONE, page.webView.visibility)

        page.client.onPageStarted(page.webView, "http://localhost:8080/", null)
        page.client.onPageFinished(page.webView, "http://localhost:8080/")
        assertEquals(View.VISIBLE, page.webView.visibility)

        // The handler is a Robolectric shadow, so the test can see the cancel call.
        val handler = Shadow.newInstanceOf(SslErrorHandler::class.java)
        page.client.onReceivedSslError(page.webView, handler, null as android.net.http.SslError?)
        assertTrue(shadowOf(handler).wasCancelCalled())
    }

    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse("http://localhost:8080/")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun error() = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }
}
