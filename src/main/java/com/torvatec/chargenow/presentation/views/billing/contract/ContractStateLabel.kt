/*
 * Shows a contract state as text on a tinted background. Every constructor chains into the
 * three-argument one, which inflates the layout, reads the starting state from the XML attribute
 * and applies it through setState. setState maps the state to a string, a background tint and a
 * text color through the ContractStateResources helpers.
 */
package com.torvatec.chargenow.presentation.views.billing.contract

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.openinformer.ContractState
import com.torvatec.chargenow.format.ContractStateResourcesKt.getBackgroundColorRes
import com.torvatec.chargenow.format.ContractStateResourcesKt.getStringRes
import com.torvatec.chargenow.format.ContractStateResourcesKt.getTextColorRes

import com.torvatec.chargenow.R

import kotlinx.android.synthetic.main.contract_state_label.view.*

class ContractStateLabel : LinearLayout {

    constructor(context: Context) : this(context, null)

    private var state: ContractState

    fun setState(state: ContractState) {
        this.state = state
        contract_state_text.setText(getStringRes(state))
        contract_state_text.background.setTint(ResourceHelper.getColor(getBackgroundColorRes(state), context))
        contract_state_text.setTextColor(ResourceHelper.getColorStateList(getTextColorRes(state), context))
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.contract_state_label, this, true)

        val attributes = context.obtainStyledAttributes(attrs, com.torvatec.chargenow.R.styleable.ContractStateLabel)

        // A missing attribute falls back to index 1. An integer outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        state = ContractState.values()[attributes.getInt(0, 1)]
        setState(state)

        attributes.recycle()
    }

}
