/*
 * Shows the signed-in user's points and a check-in button above a child credits list, all driven
 * by the activity-scoped SubscribeViewModel. The login state flow sets whether the button shows
 * and what the points text says. Tapping check-in asks for today's status and opens a reward
 * dialog. Claiming in that dialog checks in, then fetches the points again. Every coroutine runs
 * in the view's lifecycle scope, so it stops when the view is destroyed.
 */
package com.faceunity.camera7.subscribe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.faceunity.camera7.R
import com.fenvaro.camera.beauty.subscribe.data.remote.response.DailyCheckInStatusData
import com.fenvaro.camera.subscribe.ui.databinding.DialogDailyCheckInRewardBinding
import kotlinx.coroutines.launch
import viewmodel.SubscribeViewModel

/** The points page: the signed-in user's points and daily check-in, and the credit packs to buy. */
class SubscribeFragment : Fragment() {
    /**
     * Scoped to the host activity, so it outlives this fragment's recreation and is shared with
     * the activity's other fragments.
     */
    private val viewModel: SubscribeViewModel by activityViewModels()

    companion object {
        fun newInstance(toBuyPointsPage: Boolean): SubscribeFragment {
            val fragment = SubscribeFragment()
            val arguments = Bundle()
            // The flag is carried in the arguments under "toBuyPointsPage".
            arguments.putBoolean("toBuyPointsPage", toBuyPointsPage)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_subscribe, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pointsTv = view.findViewById<TextView>(R.id.points_tv)
        val checkIn = view.findViewById<View>(R.id.check_in_btn)
        // After a restore, the fragment manager brings back the existing child. Replacing it then
        // would swap it for a fresh list and lose its state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.credits_container, CreditsListFragment()).commit()
        }
        checkIn.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // When the status comes back null, no dialog opens.
                viewModel.dailyCheckInStatus()?.let { showCheckIn(it, pointsTv) }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs once per login state emission until the view is destroyed. Each signed-in
            // emission fetches the points again.
            viewModel.loginState().collect { isLogin ->
                checkIn.isVisible = isLogin
                pointsTv.text = if (isLogin) getString(R.string.subscribe_points, viewModel.fetchPoints())
                else getString(R.string.subscribe_signed_out)
            }
        }
    }

    /** The check-in reward dialog: today's reward, claimed once a day; claiming adds it to the points shown. */
    private fun showCheckIn(status: DailyCheckInStatusData, pointsTv: TextView) {
        val binding = DialogDailyCheckInRewardBinding.inflate(layoutInflater)
        val dialog = AppCompatDialog(requireContext())
        dialog.setContentView(binding.root)
        binding.dialogCheckInTitle.setText(R.string.check_in_title)
        binding.dialogCheckInGetPoints.text = getString(R.string.check_in_points, status.points)
        binding.dialogCheckInTips.setText(if (status.checkedIn) R.string.check_in_done else R.string.check_in_tips)
        // A day that is already claimed disables the claim button.
        binding.dialogCheckInClaimText.isEnabled = !status.checkedIn
        binding.dialogCheckInCancel.setOnClickListener { dialog.dismiss() }
        binding.dialogCheckInClaimText.setOnClickListener {
            // The loader stays visible until the dialog is dismissed after the refresh.
            binding.dialogCheckInClaimLoading.isVisible = true
            viewLifecycleOwner.lifecycleScope.launch {
                // Check-in finishes before the points are fetched, so the total shown includes the
                // reward.
                viewModel.dailyCheckIn()
                pointsTv.text = getString(R.string.subscribe_points, viewModel.fetchPoints())
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
