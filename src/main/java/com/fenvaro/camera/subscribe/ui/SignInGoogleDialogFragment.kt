/*
 * Shows the sign-in page with the app's label. A tap on the sign-in row shows the loading spinner,
 * asks the activity-scoped SubscribeViewModel to sign in, and closes the page only when it is a
 * dialog. Cancel either finishes the host activity or just dismisses, as the argument says.
 * newInstance is the way to create the page, because both handlers read their flags from its
 * arguments.
 */
package com.fenvaro.camera.subscribe.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.fenvaro.camera.subscribe.ui.databinding.FragmentDialogSignInGoogleBinding
import viewmodel.SubscribeViewModel

/** The sign-in page: signs the user in for the points page, in a dialog or in its activity's container. */
class SignInGoogleDialogFragment : DialogFragment() {
    /**
     * The view model belongs to the activity, so this page and the activity share one instance and
     * whatever signIn produces lands in that shared instance.
     */
    private val viewModel: SubscribeViewModel by activityViewModels()

    companion object {
        // The flags go into arguments rather than fields, so they survive when the system
        // re-creates the fragment.
        fun newInstance(inPage: Boolean, finishOnCancel: Boolean): SignInGoogleDialogFragment {
            val fragment = SignInGoogleDialogFragment()
            val arguments = Bundle()
            arguments.putBoolean("inPage", inPage)
            arguments.putBoolean("finishOnCancel", finishOnCancel)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDialogSignInGoogleBinding.inflate(inflater, container, false)
        binding.appLabelTv.text = requireContext().applicationInfo.loadLabel(requireContext().packageManager)
        binding.googleLoginLayout.setOnClickListener {
            binding.loginLoading.visibility = View.VISIBLE
            viewModel.signIn()
            // When the page is embedded in a container, showsDialog is false and it stays on
            // screen with its spinner visible.
            if (showsDialog) dismiss()
        }
        binding.cancelLayout.setOnClickListener {
            // requireArguments throws if the fragment was built without newInstance.
            if (requireArguments().getBoolean("finishOnCancel")) requireActivity().finish() else dismiss()
        }
        return binding.root
    }
}
