/*
 * Reacts to a RadioGroup selection in one of two ways, chosen by actionId. With 0 the fragment
 * must be a CaptureFragment: the mode change is reported, a count state goes to its view model and
 * the matching panel is shown. Any other actionId treats the fragment as a StyleBaseFragment and
 * refreshes the seek bar and option layout for the selected item. A fragment of the other type
 * makes the cast throw.
 */
package com.faceunity.fu_ui.view

import android.view.View
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.faceunity.fu_ui.R
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import com.faceunity.fu_ui.view.viewmodels.CountState
import com.faceunity.fu_ui.view.viewmodels.EmptyState
import widgets.PanelSwitcher

class RadioCheckListener(val actionId: Int, val fragment: Fragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (actionId){
            0->{
                (fragment as CaptureFragment).handleButtonClick(checkedId, fragment.selectedIndex)
                fragment.selectedIndex = checkedId
                if (checkedId == R.id.mode_photo){
                    fragment.viewModel.dispatch(CountState(0))
                    PanelSwitcher.show(fragment.binding.photoTab)
                } else if (checkedId == R.id.mode_continuous_photo){
                    fragment.viewModel.dispatch(CountState(1))
                    PanelSwitcher.show(fragment.binding.photoTab)
                } else if (checkedId == R.id.mode_gif){
                    fragment.viewModel.dispatch(CountState(2))
                    PanelSwitcher.show(fragment.binding.gifTab)
                }  else if (checkedId == R.id.mode_video){
                    PanelSwitcher.show(fragment.binding.videoTab)
                }  else if (checkedId == R.id.mode_filter){
                    PanelSwitcher.show(fragment.binding.filterTab)
                } else if (checkedId == R.id.mode_group_composition){
                    fragment.viewModel.dispatch(EmptyState())
                    PanelSwitcher.show(fragment.binding.gifTab)
                }
            }
            else->{
                // With no selected item the handler returns. The option layout is visible only
                // while the item is disabled.
                val item =(fragment as StyleBaseFragment).viewModel.selectedItem.value  ?: return
                fragment.updateSeekBar(item)
                (fragment.requireBinding().optionLayout as ConstraintLayout).visibility = if (!item.enabled) View.VISIBLE else View.GONE
            }
        }
    }
}
