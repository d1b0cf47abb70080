/*
 * Hosts the subscription and sign-in screens in one container, picking the fragment from intent
 * extras set by the companion launchers. The login-only path shows sign-in and finishes once the
 * login flow reports a signed-in user. The plain path shows the subscribe fragment. The points
 * path collects login state and compares fetched points against a required count, with
 * checkPending carrying state between emissions so sign-in is offered only once.
 */
package com.faceunity.camera7.subscribe

import databinding.ActivitySubscribeBinding
import resources.R
import base.BaseActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvaro.camera.subscribe.ui.SignInGoogleDialogFragment
import kotlinx.coroutines.launch
import viewmodel.SubscribeViewModel
import java.util.concurrent.atomic.AtomicBoolean

class SubscribeActivity : BaseActivity() {

    private lateinit var binding: ActivitySubscribeBinding
    private val viewModel: SubscribeViewModel by viewModels()

    // Set while the sign-in page opened by checkPoints is showing
    private val checkPending = AtomicBoolean(false)

    companion object {

        // A checkPoints of -1, the default, makes the points check in checkPoints pass regardless
        // of balance.
        fun launch(context: Context, toBuyPointsPage: Boolean = false, checkPoints: Int = -1) {
            val intent = Intent(context, SubscribeActivity::class.java)
            intent.putExtra("toBuyPointsPage", toBuyPointsPage)
            intent.putExtra("check_points", checkPoints)
            context.startActivity(intent)
        }

        fun launchForLogin(context: Context) {
            val intent = Intent(context, SubscribeActivity::class.java)
            intent.putExtra("forJustLogin", true)
            context.startActivity(intent)
        }
        
    }

    private fun checkPoints(c: Int) {
        lifecycleScope.launch {
            viewModel.loginState()
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect { isLogin ->
                    val points = viewModel.fetchPoints()
                    // && binds tighter than ||, so a negative c alone makes this true. With c =
                    // 10, pending and 4 points it is true; with c = 10 and nothing pending it is
                    // false whatever the balance.
                    val needCheck = checkPending.get() && points < c || c < 0
                    if (isLogin && needCheck) {
                        checkPending.getAndSet(false)
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.container, SubscribeFragment.newInstance(true))
                            .commit()
                    } else if (!isLogin && !checkPending.get()) {
                        checkPending.getAndSet(true)
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.container, SignInGoogleDialogFragment.newInstance(true, true))
                            .commit()
                    } else {
                        // Reached when signed in without needCheck, for example c = 10 on the
                        // first emission, or when still logged out while sign-in is pending.
                        finish()
                    }
                }
        }
    }

    /**
     * Collection is bound to the CREATED state, so the activity closes on the first signed-in
     * emission.
     */
    private fun finishOnSignIn() {
        lifecycleScope.launch {
            viewModel.loginState()
                .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collect { isLogin ->
                    if (isLogin) {
                        finish()
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val config = SystemBarStyle.auto(0, 0)
        enableEdgeToEdge(navigationBarStyle = config)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivitySubscribeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toBuyPointsPage = intent.getBooleanExtra("toBuyPointsPage", false)
        val forJustLogin = intent.getBooleanExtra("forJustLogin", false)

        if (forJustLogin) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SignInGoogleDialogFragment.newInstance(true, true))
                .commit()
            finishOnSignIn()

        } else if (!toBuyPointsPage) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, SubscribeFragment.newInstance(toBuyPointsPage))
                .commit()
        } else {
            // Falls back to -1 when the extra is absent, which makes the check unconditional.
            checkPoints(intent.getIntExtra("check_points", -1))
        }
    }
}
