package com.torvatec.chargenow.presentation.views.welcome

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torvatec.chargenow.R

/**
 * One page of the welcome carousel. A tap on the right half of the page asks the activity for the
 * next page, a tap on the left half for the previous one.
 */
class WelcomeNavigator : Fragment() {

    interface NavigationListener {
        fun goToNextPage()
        fun goToPreviousPage()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.welcome_page, container, false)
        val index = requireArguments().getInt(PAGE_INDEX)
        view.findViewById<TextView>(R.id.welcome_page_text).setText(PAGE_TEXTS[index])
        view.setOnTouchListener { page, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val listener = activity as? NavigationListener
                if (event.x > page.width / 2) listener?.goToNextPage() else listener?.goToPreviousPage()
            }
            true
        }
        return view
    }

    companion object {
        private const val PAGE_INDEX = "pageIndex"

        val PAGE_TEXTS = intArrayOf(R.string.welcome_page_1, R.string.welcome_page_2, R.string.welcome_page_3, R.string.welcome_page_4)

        fun newInstance(index: Int) = WelcomeNavigator().apply {
            arguments = Bundle().apply { putInt(PAGE_INDEX, index) }
        }
    }
}
