/*
 * Shows image categories as swipeable pages with a tab strip, opening on the category id passed in
 * at launch. CategoryBrowseViewModel supplies the category list and the set of badged ids as
 * flows, which are collected while the screen is started. Each category list goes to the pager
 * adapter; once it is applied, the tabs are refreshed and a pending launch category is jumped to
 * once. Tab selections are sent back to the view model, and tabs whose category id is in the
 * badged set get a red badge. System bar insets pad the app bar and bottom area, and an optional
 * banner and history button are added.
 */
package com.fenvaro.ai.images.feature.browse

import adapter.CategoryImagesPagerAdapter
import ads.AdsServiceLoader
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenvaro.ads.proxy.AdsService
import com.fenvaro.ai.images.core.proxy.AiImageCallback
import com.fenvaro.ai.images.core.proxy.ProxyUtils
import com.fenvaro.ai.images.feature.history.AiImageHistoryActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.ActivityAiImageBrowseBinding
import extensions.refreshTabs
import kotlinx.coroutines.launch
import resources.R
import base.BaseActivity
import ui.CategoryBrowseViewModel

class AiImageBrowseActivity : BaseActivity() {

    private lateinit var categoryImagesPagerAdapter: CategoryImagesPagerAdapter

    private lateinit var binding: ActivityAiImageBrowseBinding

    /**
     * The app's callback, which ProxyUtils finds; onCreate reads it for the history button.
     */
    var aiImageCallback: AiImageCallback = ProxyUtils.getAnnotationAiImageProxy().aiImageCallback

    private val viewModel: CategoryBrowseViewModel by viewModels()

    private val adsService: AdsService? = AdsServiceLoader.load()

    /**
     * Id of the category to jump to once its tab exists; -1 means no jump is pending.
     */
    private var categoryId = -1L

    /**
     * Latest badged ids, kept so configureTab can badge tabs that are created after the set
     * arrived.
     */
    private var badgedCategoryIds: Set<Long> = emptySet()

    companion object {
        private const val EXTRA_CATEGORY_ID = "category_id"
        private const val STATE_CATEGORY_ID = "state_category_id"

        fun start(context: Context, categoryId: Long) {
            context.startActivity(
                Intent(context, AiImageBrowseActivity::class.java).apply {
                    putExtra(EXTRA_CATEGORY_ID, categoryId)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAiImageBrowseBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(binding.appBarLayout) { v, insets ->
            applyTopInsetPadding(v, insets)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomLayout) { v, insets ->
            applyBottomInsetPadding(v, insets)
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_back)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
        }

        // A saved state wins over the intent. After the jump resets this to -1, a recreated screen
        // restores that -1 and does not jump back to the launch category.
        categoryId = savedInstanceState?.getLong(STATE_CATEGORY_ID, -1L)
            ?: intent.getLongExtra(EXTRA_CATEGORY_ID, -1L)

        categoryImagesPagerAdapter = CategoryImagesPagerAdapter(supportFragmentManager, lifecycle)
        binding.viewPager.adapter = categoryImagesPagerAdapter
        // The mediator asks configureTab for each tab's title and badge whenever tabs are rebuilt
        // from the adapter.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position is used as an index into the adapter's category list, so tabs
                // and adapter pages must stay in the same order.
                viewModel.selectCategory(categoryImagesPagerAdapter.getCategory(tab.position).id)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        // The history button is only made visible and clickable here when the callback allows it.
        if (aiImageCallback.isBrowsePageToHistory()){
            binding.historyButton.visibility = View.VISIBLE
            binding.historyButton.setOnClickListener {
                openHistory(this@AiImageBrowseActivity, it)
            }
        }
        // With no ads service loaded, no banner is created.
        adsService?.createAdaptiveBanner(application, binding.adsLayout)

        startCollectors()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(STATE_CATEGORY_ID, categoryId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up closes the screen, and super is still called for its own handling.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun startCollectors() {
        lifecycleScope.launch {
            // Collection stops when the screen drops below STARTED and restarts when it returns,
            // so each flow is collected again every time the screen comes back.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.categories.collect { categories ->
                    categoryImagesPagerAdapter.submitCategories(categories) {
                        binding.tabLayout.refreshTabs()
                        // Jump to the category requested by the launching intent, only once
                        val defaultPosition = categories.indexOfFirst { it.id == categoryId }
                        if (defaultPosition > -1) {
                            binding.viewPager.setCurrentItem(defaultPosition, false)
                            categoryId = -1L
                        }
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.badgedCategoryIds.collect { categoryIds ->
                    badgedCategoryIds = categoryIds
                    // Existing tabs are updated right away; tabs built later read the stored set
                    // in configureTab.
                    updateBadges(categoryIds)
                }
            }
        }
    }

    private fun updateBadges(categoryIds: Set<Long>) {
        val categories = categoryImagesPagerAdapter.getCategories()
        // Only positions present in both the tab strip and the adapter list are touched; with 3
        // tabs and 4 categories, positions 0 to 2 are updated.
        for (position in 0 until minOf(binding.tabLayout.tabCount, categories.size)) {
            if (categoryIds.contains(categories[position].id)) {
                binding.tabLayout.getTabAt(position)
                    ?.orCreateBadge
                    ?.setBackgroundColor(Color.RED)
            } else {
                binding.tabLayout.getTabAt(position)?.removeBadge()
            }
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val category = categoryImagesPagerAdapter.getCategory(position)
        tab.text = category.localizedTitle

        if (badgedCategoryIds.contains(category.id)) {
            tab.orCreateBadge.setBackgroundColor(Color.RED)
        }
    }

    /**
     * Only top padding is set, which overwrites any other padding with 0. The insets are returned
     * unconsumed so other views still receive them.
     */
    private fun applyTopInsetPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        v.setPadding(0, systemBars.top, 0, 0)
        return insets
    }

    /**
     * Mirrors the top case, using the navigation bar's bottom inset.
     */
    private fun applyBottomInsetPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(0, 0, 0, systemBars.bottom)
        return insets
    }

    private fun openHistory(activity: AiImageBrowseActivity, view: View) {
        AiImageHistoryActivity.start(activity)
    }

}
