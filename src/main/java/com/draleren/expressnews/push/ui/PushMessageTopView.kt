/*
 * Inflates the push-message header, which holds a push switch and a login prompt, without
 * attaching it; callers add root themselves. Switch changes and login taps go to listener. The
 * login layout and tip are shown only when UserSession reports no login. This is checked at
 * construction and again in showLoginView.
 */
package com.draleren.expressnews.push.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.belvonor.android.databinding.LayoutPushMessageTopBinding
import com.draleren.expressnews.kotlin.utils.setThrottledClickListener
import com.draleren.expressnews.user.UserSession

class PushMessageTopView {
    var listener: TopViewListener? = null
    private val binding: LayoutPushMessageTopBinding
    private var rootView: View

    constructor(context: Context, parent: ViewGroup){
        binding = LayoutPushMessageTopBinding.inflate(LayoutInflater.from(context), parent, false)
        rootView = binding.root
        // listener is dereferenced with !!, so it must be set before the switch can change or the
        // login layout be tapped.
        binding.pushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            listener!!.onCheckedChanged(buttonView, isChecked)
        }
        binding.loginLayout.visibility = if (UserSession.isLoggedIn()) View.GONE else View.VISIBLE
        binding.loginLayout.setThrottledClickListener { listener!!.onActionClick() }
        binding.loginTip.visibility = if (UserSession.isLoggedIn()) View.GONE else View.VISIBLE

    }

    val root: View
        get() = rootView

    /**
     * Repeats the constructor's login check; call it after the login state changes to refresh the
     * prompt.
     */
    fun showLoginView(){
        binding.loginLayout.visibility = if (UserSession.isLoggedIn()) View.GONE else View.VISIBLE
        binding.loginLayout.setThrottledClickListener { listener!!.onActionClick() }
        binding.loginTip.visibility = if (UserSession.isLoggedIn()) View.GONE else View.VISIBLE
    }

    interface TopViewListener{
        fun onActionClick()
        fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean)
    }
}
