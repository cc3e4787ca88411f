/*
 * One row showing a promo code and its message, created by ContractActivity.showPromoCodes for
 * each PromoCodeModel.
 */
package com.torvatec.chargenow.presentation.views.billing.contract

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.torvatec.chargenow.R

import kotlinx.android.synthetic.main.promo_code_view.view.*

class PromoCodeView : LinearLayout {

    // Delegation runs the three-argument constructor first, so the layout is inflated before the
    // texts are set.
    constructor(context: Context, model: PromoCodeModel) : this(context) {
        setPromoCode(model)
    }

    private fun setPromoCode(model: PromoCodeModel) {
        // A null code leaves promo_code as the layout set it. Otherwise the code is quoted, so
        // SAVE10 displays as 'SAVE10'.
        model.promoCode.code?.let {
            promo_code.text = "'$it'"
        }
        promo_code_message.text = model.promoCode.message
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.promo_code_view, this, true)
    }

}
