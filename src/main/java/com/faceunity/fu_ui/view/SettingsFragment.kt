/*
 * Shows the settings screen, whose values live in MmkvStore, and sends clicks on its entries to
 * other screens or actions. onCreate must set MmkvStore as the data store before it loads the
 * preference resource. It then wires the language list and sets the initial enabled states.
 * onViewCreated watches the keys MmkvStore reports as changed, so the beat-interval and shot-count
 * entries follow the timed continuous beat switch. onPreferenceTreeClick maps preference keys to
 * billing, gift, privacy, feedback, update checking, store rating and night mode. The two
 * extension functions at the end apply night mode and locales through AppCompatDelegate.
 */
package com.faceunity.fu_ui.view

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import billing.InAppBillingAndAdsManager
import com.bumptech.glide.AppUtils
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.LanguageConfigurator
import fenvaro.iab.lib.vip.activity.KuxunVipBillingActivity
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.PrivacyActivity
import net.fenvaro.android.xmlparser.feedback.FeedbackActivity
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import net.fenvaro.android.xmlparser.update.UpdateManager

class SettingsFragment : InjectableFragment() {
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager
    lateinit var fuCallback: FuUiCallback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The job is launched in the fragment's scope, but repeatOnLifecycle follows the view's
        // lifecycle. It collects while the view is at least CREATED and is cancelled when the view
        // is destroyed.
        lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                MmkvStore.observableKey.collect {
                    // Only the timed continuous beat key matters here. The emission carries just
                    // the key, so the current value is read again from the store.
                    if ("key_setting_timed_continuous_beat" == it.key) {
                        val highTechOpen = MmkvStore.getBoolean("key_setting_timed_continuous_beat", false)
                        //间隔时长和连拍数可调
                        findPreference<Preference>("key_setting_beat_interval")?.isEnabled = highTechOpen
                        findPreference<Preference>("key_setting_number_consecutive_shots")?.isEnabled = highTechOpen
                    }
                }
            }
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Keys are handled only when the base class did not handle the click. Each handled key
        // returns true and any other key returns false.
        if (!super.onPreferenceTreeClick(preference)) {
            when (preference.key) {
                "key_camera_pro" -> {
                        activity?.run {
                            val intent = Intent(this, KuxunVipBillingActivity::class.java)
                            intent.putExtra(
                                "background_p",
                                2131755558
                            )
                            startActivity(intent)
                        }
                    return true
                }
                "key_setting_gift_title" -> {
                    activity?.run {
                        val intent = Intent(this, GiftWithGameActivity::class.java)
                        this@SettingsFragment.startActivity(intent)
                    }
                    return true
                }
                "key_is_night_mode" -> {
                    // The cast needs a ContextWrapper, and nothing runs if the fragment is
                    // detached and context is null.
                    val context = this.context
                    if (context != null) {
                        LanguageConfigurator.applyNightMode(context as ContextWrapper, false)
                    }
                    return true
                }
                "key_setting_privacy_policy" -> {
                        activity?.run {
                            val privacyUrl = "https://policy.example/privacy"
                            val intent = Intent(this, PrivacyActivity::class.java)
                            if (!TextUtils.isEmpty(privacyUrl)) {
                                intent.putExtra("privacy_url", privacyUrl)
                            }
                            startActivity(intent)
                        }
                    return true
                }
                "key_setting_check_update" -> {
                    activity?.run {
                        UpdateManager().checkInAppUpdate(this)
                    }
                    return true
                }
                "key_setting_rate_for_us" -> {
                    activity?.run {
                        AppUtils.openAppInStore(this)
                    }
                    return true
                }
                "key_setting_timed_continuous_beat" -> {
                    // By the time this runs the switch has already toggled and stored its value,
                    // so this read sees the new state. The result is the same as the observer's in
                    // onViewCreated.
                    val highTechOpen = MmkvStore.getBoolean("key_setting_timed_continuous_beat", false)
                    //间隔时长和连拍数可调
                    findPreference<Preference>("key_setting_beat_interval")?.isEnabled = highTechOpen
                    findPreference<Preference>("key_setting_number_consecutive_shots")?.isEnabled = highTechOpen
                    return true
                }
                "key_setting_feedback" -> {
                        activity?.run {
                            val intent = Intent(this, FeedbackActivity::class.java)
                            intent.putExtra("ui_mode", 1)
                            startActivity(intent)
                        }

                    return true
                }

                else -> return false
            }
        } else
            return false
    }

    /** The preferences are added in onCreate, from the resource, with MmkvStore as their store. */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before addPreferencesFromResource, so that every inflated preference
        // reads and writes its value through MmkvStore.
        preferenceManager.preferenceDataStore = MmkvStore
        addPreferencesFromResource(2132148225)
        val languageTagListPreference = findPreference<ListPreference>("key_language_tag")
        // The locale is applied first. Returning true then lets the list store the new tag.
        languageTagListPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
            LanguageConfigurator.applyLanguage(
                requireContext(),
                newValue as String,
            )
            true
        }
        val nightModeSwitchPreference = findPreference<SwitchPreference>("key_is_night_mode")
        // The night-mode switch starts disabled, so it cannot be toggled from this screen.
        nightModeSwitchPreference?.isEnabled = false

        val proSwitchPreference = findPreference<Preference>("key_camera_pro")
        val shouldShowAdsRef = true
        // shouldShowAdsRef is a constant true, so the pro entry is always enabled.
        proSwitchPreference?.isEnabled = shouldShowAdsRef
        // Only the off case is applied here, and the enabled state otherwise comes from the
        // resource. Later toggles in either direction are handled by the observer and by the click
        // handler.
        val highTechOpen = MmkvStore.getBoolean("key_setting_timed_continuous_beat", false)
        //间隔时长和连拍数可调
        if (!highTechOpen) {
            findPreference<Preference>("key_setting_beat_interval")?.isEnabled = false
            findPreference<Preference>("key_setting_number_consecutive_shots")?.isEnabled = false
        }
    }
}

/** The night-mode switch's value, applied as the app's start applies the stored one (LanguageConfigurator.applyAppConfig). */
private fun LanguageConfigurator.Companion.applyNightMode(wrapper: ContextWrapper, nightMode: Boolean) =
    AppCompatDelegate.setDefaultNightMode(if (nightMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO)

/** The chosen language tag, applied before the list stores it in MmkvStore. */
private fun LanguageConfigurator.Companion.applyLanguage(context: Context, languageTag: String) =
    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageTag))
