/*
 * Shows a list of app choices, each a label paired with an Intent, and starts the chosen Intent's
 * activity when a row is tapped. setupDialogView builds a ChooserAdapter around onItemClicked,
 * attaches it to the recycler view from the inflated layout, then hands it the options. Each row's
 * click listener passes its own Intent back through that callback.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.R

class ChooserDialogView(context: Context?) : LinearLayout(context)
{
    init
    {
        LayoutInflater.from(context).inflate(R.layout.chooser_dialog_view_layout, this, true)
    }

    /**
     * Call after construction, because the recycler view comes from the layout inflated in init;
     * an empty list yields no rows.
     */
    fun setupDialogView(appOptions: List<Pair<String, Intent>>)
    {
        val adapter = ChooserAdapter(::onItemClicked)

        this.findViewById<RecyclerView>(ViewIds.chooser_dialog_recyclerview).adapter = adapter
        adapter.setItems(appOptions)
    }

    private fun onItemClicked(intent: Intent)
    {
        ContextCompat.startActivity(context, intent, null)
    }

    class ChooserAdapter(private val onClickFun: (Intent) -> Unit) : RecyclerView.Adapter<ChooserAdapter.AppViewHolder>()
    {
        /**
         * The adapter's own copy of the options; getItemCount and onBindViewHolder both read from
         * it.
         */
        private val items = ArrayList<Pair<String, Intent>>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder
        {
            val appChooserView = AppChooserItemView(parent.context)
            return AppViewHolder(appChooserView)
        }

        override fun getItemCount(): Int
        {
            return items.size
        }

        override fun onBindViewHolder(holder: AppViewHolder, position: Int)
        {
            // A position outside the list leaves the holder unbound instead of throwing.
            items.getOrNull(position)?.let { (appName, intent) ->
                holder.bind(appName, intent, onClickFun)
            }
        }

        fun setItems(appOptions: List<Pair<String, Intent>>)
        {
            // Clearing first makes each call replace the options rather than append to them;
            // duplicate entries in the input stay as separate rows.
            items.clear()
            items.addAll(appOptions)
        }

        class AppViewHolder(itemView: AppChooserItemView) : RecyclerView.ViewHolder(itemView)
        {
            fun bind(appName: String, intent: Intent, onClickFun: (Intent) -> Unit)
            {
                itemView.let { it ->
                    it.findViewById<TextView>(ViewIds.chooser_app_item_app_name_text).text = appName
                    it.setOnClickListener { onClickFun(intent) }
                }
            }
        }
    }
}
