/*
 * Shows a list of items fetched over the network, unless the stored "isLink" flag is true, in
 * which case it opens ShowSiteActivity and finishes. onCreate picks that path, then showDataList
 * starts an asynchronous Retrofit call whose success hands the items to setAdapter, which binds
 * them to the RecyclerView through DataAdapter.
 */
package com.cylerel.sipondv3

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.cylerel.sipondv3.adapter.DataAdapter
import com.cylerel.sipondv3.api.RetrofitClient
import com.cylerel.sipondv3.model.ItemData

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity() {
    var sharedPrefManager: SharedPrefManager? = null

    var activityAdapter: DataAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        sharedPrefManager = SharedPrefManager(this)

        // A site was already chosen: open it directly
        if (sharedPrefManager!!.getDataBoolean("isLink")) {
            val intent = Intent(this@MainActivity,ShowSiteActivity::class.java)
            startActivity(intent)
            finish()
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        showDataList()
    }

    private fun showDataList() {
        progress!!.visibility = View.VISIBLE
        // enqueue runs the request in the background, and Retrofit delivers onResponse or
        // onFailure later on Android's main thread, so the spinner stays visible until one of them
        // runs.
        val call = RetrofitClient.getInstance()?.getApi()?.storeData()
        call!!.enqueue(object : Callback<ItemData> {
            override fun onResponse(call: Call<ItemData>, response: Response<ItemData>) {
                // A null body, data or items list leaves the RecyclerView unbound, but the spinner
                // is hidden either way.
                response.body()?.data?.items?.let { setAdapter(it) }
                progress!!.visibility = View.GONE
            }

            override fun onFailure(call: Call<ItemData>, throwable: Throwable) {
                // Network and conversion errors land here, and the throwable's message is shown in
                // a short toast.
                Toast.makeText(this@MainActivity.applicationContext, "Problem : " + throwable.message, Toast.LENGTH_SHORT).show()
                progress!!.visibility = View.GONE
            }
        })
    }

    private fun setAdapter(dataArrayList: ArrayList<ItemData.Items>) {
        // Each successful response builds a new adapter and layout manager rather than updating
        // the previous ones.
        activityAdapter = DataAdapter(dataArrayList, applicationContext)
        recyclerview!!.layoutManager = LinearLayoutManager(applicationContext)
        recyclerview!!.adapter = activityAdapter
    }

}
