/*
 * Shows a ContractState as a text label and text colour, both looked up through the format
 * helpers. The state can be set from XML through the ContractStateText styleable attribute or
 * later through setState.
 */
package com.torvatec.chargenow.presentation.views.billing.switchcontract

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.torvatec.chargenow.R.styleable as StyleableIds
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.openinformer.ContractState
import com.torvatec.chargenow.format.ContractStateResourcesKt.getStringRes
import com.torvatec.chargenow.format.ContractStateResourcesKt.getTextColorRes

class ContractStateText : TextView {

    private lateinit var state: ContractState

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        val attributes = context.obtainStyledAttributes(attrs, StyleableIds.ContractStateText)
        // Reads the first styleable attribute as an index into ContractState.values(), using 1
        // when the attribute is absent; the value must be a valid ordinal.
        setState(ContractState.values()[attributes.getInt(0, 1)])
        attributes.recycle()
    }

    /**
     * The text and the colour are always updated together from the same state.
     */
    fun setState(state: ContractState) {
        this.state = state
        setText(getStringRes(state))
        setTextColor(ResourceHelper.getColor(getTextColorRes(state)))
    }

}
