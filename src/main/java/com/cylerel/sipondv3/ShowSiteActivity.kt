/*
 * Displays one site, given by a name and a link, in a WebView with a toolbar titled by the name.
 * onCreate takes name and link from the launching intent's extras, or from SharedPrefManager when
 * there are none. It then configures the WebView and loads the link only if a network is
 * connected. The menu item opens a confirmation dialog, and confirming it returns to MainActivity
 * and clears all stored preferences.
 */
package com.cylerel.sipondv3

import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import kotlinx.android.synthetic.main.activity_show_site.*

class ShowSiteActivity : AppCompatActivity() {
    private var name: String? = null
    private var link: String? = null
    private var sharedPrefManager: SharedPrefManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_site)
        sharedPrefManager = SharedPrefManager(this)
        val bundle = intent.extras
        // Extras mean another screen passed the site in. Without extras, the values saved under
        // "name" and "link" are used, and these read as empty strings if they were never saved.
        if (bundle != null) {
            name = bundle.getString("name")
            link = bundle.getString("link")
        } else {
            name = sharedPrefManager!!.getDataString("name")
            link = sharedPrefManager!!.getDataString("link")
        }
        findViewById<Toolbar>(R.id.toolbar).title = "" + name
        setSupportActionBar(findViewById(R.id.toolbar))
        progress.visibility = View.GONE
        val webSettings = webview.settings
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = true
        webSettings.setSupportZoom(true)
        webSettings.displayZoomControls = false
        // Page progress drives the spinner: it shows when each load starts, and it hides when a
        // page finishes, which also makes the WebView visible.
        webview.webViewClient = object : WebViewClient() {
            // Loading the URL in the same view and returning true keeps every followed link inside
            // this WebView instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                webview.visibility = View.VISIBLE
                progress.visibility = View.GONE
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }
        }
        // When offline, a small inline HTML page and a long toast replace the load, so the link is
        // never requested.
        if (isOnline) {
            webview.loadUrl(link!!)
        } else {
            webview.loadData("<html><body><font color='red'>Tidak Ada Koneksi Internet</font></body></html>", "text/html", null)
            toast("Tidak Ada Koneksi Internet")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sitemenu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.ganti) {
            showDialog()
        }
        return true
    }

    private fun showDialog() {
        val builder = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_changes, null)
        builder.setView(dialogView)
        builder.setCancelable(true)
        val alertDialog = builder.create()
        val yakin = dialogView.findViewById<CheckBox>(R.id.yakin)
        val ya = dialogView.findViewById<Button>(R.id.ya)
        val tidak = dialogView.findViewById<Button>(R.id.tidak)
        // ya is enabled only while yakin is checked, and its state before the first toggle comes
        // from the dialog layout.
        yakin.setOnCheckedChangeListener { _, isChecked -> ya.isEnabled = isChecked }
        tidak.setOnClickListener { alertDialog.dismiss() }
        ya.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(applicationContext, MainActivity::class.java)
                startActivity(intent)
                finish()
                // clear() removes every key in the preferences file, including "isLink", so the
                // next MainActivity launch shows the list again.
                sharedPrefManager!!.deleteData()
                alertDialog.dismiss()
            }
        })
        alertDialog.show()
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private val isOnline: Boolean
        get() {
            val cm = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network; otherwise isConnected
            // decides.
            return netInfo != null && netInfo.isConnected
        }
}
