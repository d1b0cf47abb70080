package com.faceunity.camera7.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.faceunity.camera7.R
import kotlinx.coroutines.launch
import viewmodel.SubscribeViewModel

/** The points page: the signed-in user's points. */
class SubscribeFragment : Fragment() {
    private val viewModel: SubscribeViewModel by activityViewModels()

    companion object {
        fun newInstance(toBuyPointsPage: Boolean): SubscribeFragment {
            val fragment = SubscribeFragment()
            val arguments = Bundle()
            arguments.putBoolean("toBuyPointsPage", toBuyPointsPage)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_subscribe, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pointsTv = view.findViewById<TextView>(R.id.points_tv)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loginState().collect { isLogin ->
                pointsTv.text = if (isLogin) getString(R.string.subscribe_points, viewModel.fetchPoints())
                else getString(R.string.subscribe_signed_out)
            }
        }
    }
}
