/*
 * Shows each fetched site as one tappable TextView row. A tap saves the site's name and link in
 * shared preferences and sets isLink to true. It then opens ShowSiteActivity with the same name
 * and link as extras.
 */
package com.cylerel.sipondv3.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cylerel.sipondv3.R
import com.cylerel.sipondv3.SharedPrefManager
import com.cylerel.sipondv3.ShowSiteActivity
import com.cylerel.sipondv3.model.ItemData

class DataAdapter(private val dataList: ArrayList<ItemData.Items>, private val context: Context) :
    RecyclerView.Adapter<DataAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row layout's root must be a TextView, or the cast fails. attachToRoot is false
        // because the RecyclerView adds the view itself.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_data, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.name.text = item.name
        holder.name.setOnClickListener {
            val sharedPrefManager = SharedPrefManager(context)
            sharedPrefManager.saveString("name", item.name)
            sharedPrefManager.saveString("link", item.link)
            sharedPrefManager.saveBoolean("isLink", true)
            val intent = Intent(context, ShowSiteActivity::class.java)
            intent.putExtra("name", item.name)
            intent.putExtra("link", item.link)
            // Android needs NEW_TASK to start an activity from a context that is not an Activity,
            // such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
