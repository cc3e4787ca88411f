/*
 * Row view for the app chooser list; on construction it inflates the chooser item layout directly
 * into itself.
 */
package com.torvatec.chargenow.presentation.customviews.dialogs

import android.content.Context
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.torvatec.chargenow.R

class AppChooserItemView(context: Context) : ConstraintLayout(context)
{
    init
    {
        LayoutInflater.from(context).inflate(R.layout.chooser_app_item_view, this, true)
    }
}
