/*
 * Shows the device's current address as text once location permission is held, asking for
 * permission if needed. showLocation takes the last known fix from the best enabled provider or
 * waits for one update. showAddress then turns the fix into an address on a worker thread and sets
 * the text on the UI thread. If no address can be found, the raw coordinates are shown instead.
 */
package com.alnerel.hbles.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import android.widget.Toolbar

import androidx.core.app.ActivityCompat

import com.alnerel.EZT.R
import com.alnerel.hbles.utils.DeviceInfoUtils

/**
 * 显示当前位置的地址.
 */
class LocationActivity : Activity() {

    private lateinit var addressText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_location)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        addressText = findViewById(R.id.address_text)

        // Either coarse or fine access is enough to go on; both are requested together.
        if (DeviceInfoUtils().checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
            DeviceInfoUtils().checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            showLocation()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                LOCATION_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // One granted permission out of the two is enough; on denial the text keeps whatever the
        // layout gave it.
        if (requestCode == LOCATION_CODE && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            showLocation()
        }
    }

    // 先取最近一次定位, 没有时等下一次定位
    @SuppressLint("MissingPermission")
    private fun showLocation() {
        // Reached only after onCreate or onRequestPermissionsResult has seen a grant, which is why
        // the lint check is suppressed.
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Because only enabled providers are considered, null means none is on, and then nothing
        // is shown.
        val provider = locationManager.getBestProvider(Criteria(), true) ?: return
        val location = locationManager.getLastKnownLocation(provider)
        if (location != null) {
            showAddress(location)
        } else {
            // The single update is delivered on the main looper and then handled like a cached
            // fix.
            locationManager.requestSingleUpdate(provider, { showAddress(it) }, mainLooper)
        }
    }

    // 地址解析会阻塞, 放在子线程
    private fun showAddress(location: Location) {
        Thread {
            val address = try {
                // One result is asked for; a null list, an empty list or an exception all end in
                // the coordinate text, such as 31.23, 121.47.
                Geocoder(this).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                Log.e("LocationActivity", "showAddress: $e")
                null
            }
            runOnUiThread {
                addressText.text = address?.getAddressLine(0) ?: "${location.latitude}, ${location.longitude}"
            }
        }.start()
    }

    companion object {
        /**
         * Ties the permission result back to the request made in onCreate.
         */
        const val LOCATION_CODE = 162
    }
}
