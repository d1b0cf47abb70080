/*
 * Shows a small dialog for naming a look, either renaming an existing LookBean or saving a newly
 * created one under a name. onCreateView lets the superclass inflate the constructor's layout,
 * checks five views and stores them in viewBinding. onViewCreated then wires clicks and fills the
 * text field, and onStart sizes the window. The OK path builds a LookBean and launches a save or
 * rename task on the MakeupViewModel's scope before dismissing. The remaining members are Hilt
 * plumbing: a wrapped Context, a lazily built component manager and a one-time component lookup on
 * attach.
 */
package com.fenvaro.camera.makeup.cam.subfragments.dialogs

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.fenvaro.camera.makeup.cam.subfragments.SubFragmentEntryPoint
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import app.ui.dialogs.DispatchingInvoker
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.viewmodel.RenameLookTask
import com.fenvaro.camera.makeup.commonui.viewmodel.SaveLookTask
import com.fenvaro.camera.makeup.data.LookRepository
import com.google.android.gms.internal.ads.FiveViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import makeup.beans.LookBean
import watchers.TextChangeWatcher
import java.util.Locale

/**
 * type decides the mode: a RenameItem renames its look, and any other EditType, including the
 * default, creates a new one.
 */
class LookEditDialogFragment(private val type: EditType = ItemState) : DialogFragment(2131558511),
    View.OnClickListener, GeneratedComponentManager<Any> {

    /**
     * The ViewModelStoreOwner comes from DispatchingInvoker rather than from this fragment, so the
     * ViewModel is looked up in that owner's store.
     */
    private val model: MakeupViewModel by viewModels(
        ownerProducer = { DispatchingInvoker(this, 9).invoke() as ViewModelStoreOwner }
    )

    /**
     * Set only in onCreateView, and only when the superclass returned a view; onViewCreated checks
     * isInitialized, but onClick reads it directly.
     */
    lateinit var viewBinding: FiveViewBinding

    override fun onStart() {
        super.onStart()
        val dialogOffest = resources.getDimensionPixelSize(2131165626)
        // Width leaves the offset on both sides, and height keeps a 320:224 ratio; for example,
        // width 1080 and offset 48 give 984 by 688, because integer division drops the fraction of
        // 688.8.
        val widthPx = resources.displayMetrics.widthPixels - dialogOffest - dialogOffest
        val heightPx = widthPx*224/320
        // The safe calls make this a no-op when the fragment has no dialog or window.
        dialog?.window?.setLayout(widthPx,heightPx)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (::viewBinding.isInitialized) {
            with(viewBinding) {
                (x as AppCompatTextView).setOnClickListener(this@LookEditDialogFragment)
                (H as AppCompatTextView).setOnClickListener(this@LookEditDialogFragment)

                val textWatcher = TextChangeWatcher(this@LookEditDialogFragment,3)
                (y as TextInputEditText).addTextChangedListener(textWatcher)

                // Only the rename branch changes G's text; both branches prefill and focus the
                // name field.
                when (type) {
                    is RenameItem -> {
                        (G as AppCompatTextView).setText(2131952084)
                        val name = type.item.name
                        (y as TextInputEditText).setText(name)
                        (y as TextInputEditText).requestFocus()
                    }

                    else -> {
                        // A new look gets the next number as its default name.
                        this@LookEditDialogFragment.viewLifecycleOwner.lifecycleScope.launch {
                            // Runs in the view lifecycle scope, so it is cancelled if the view is
                            // destroyed before the count loads. The count becomes the next number
                            // with at least two digits: 4 gives "05", while 120 gives "121",
                            // because %02d only pads.
                            val count = (model.lookRepositoryProvider.value as LookRepository).lookRoomDataSource.loadMakeup() as Int
                            val presetName =
                                String.format(Locale.getDefault(),"%02d", count + 1)
                            (viewBinding.y as TextInputEditText).setText(presetName)
                            (viewBinding.y as TextInputEditText).requestFocus()
                        }
                    }
                }
            }
        }

    }

    /**
     * When the text is null or blank, nothing is saved, yet the dialog is still dismissed.
     */
    override fun onClick(v: View) {
        when(v.id){
            // This is the ID checked as ok in onCreateView.
            2131363453-> {
                (viewBinding.y as TextInputEditText).text?.let { nameEditable ->
                    if (nameEditable.isNotBlank()) {
                        when(type){
                            is RenameItem->{
                                // The new LookBean is built from the existing item and given the
                                // edited name, and RenameLookTask receives it instead of the
                                // original.
                                val newLook = LookBean(type.item)
                                newLook.name = nameEditable.toString()
                                val value = model
                                // viewModelScope is used rather than the fragment's scope, so the
                                // dismiss right after does not cancel the task.
                                value.viewModelScope.launch(
                                    block = (RenameLookTask(value, newLook, null) as suspend CoroutineScope.() -> Unit)
                                )
                            }
                            else->{
                                val value = model
                                val lookName = nameEditable.toString()
                                // The bean comes from lookState.createLook; only its name is set
                                // here.
                                val newLook = value.lookState.createLook()
                                newLook.name = lookName
                                value.viewModelScope.launch(
                                    block = (SaveLookTask(value, newLook, null) as suspend CoroutineScope.() -> Unit)
                                )
                            }
                        }

                    }
                }
                dismiss()
            }
            // Matches the ID checked as close in onCreateView, and it dismisses without saving.
            2131363439-> {
                dismiss()
            }
        }
    }

    /**
     * Hilt's factory wraps the default one so that Hilt-provided ViewModels resolve for this
     * fragment.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Guards the component lookup so it runs once even when both onAttach overloads run for one
     * attach.
     */
    private var injected:Boolean = false

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A wrapper left from an earlier attach must belong to the same activity; otherwise
        // checkState throws with the message below.
        val wrapper = fragmentContext
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        // initInjection does nothing once the wrapper exists.
        initInjection()
        if (!injected) {
            injected = true
            // Resolves the generated injector for this fragment.
            generatedComponent() as SubFragmentEntryPoint
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initInjection()
        if (!injected) {
            injected = true
            generatedComponent() as SubFragmentEntryPoint
        }
    }


    /**
     * Created once by initInjection around the base context and returned by getContext from then
     * on.
     */
    private var fragmentContext: ContextWrapper? = null
    /**
     * Volatile so that the unlocked first check in generatedComponent sees a manager built on
     * another thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()
    /**
     * Holds the result of isFragmentGetContextFixDisabled; when it is true, getContext keeps
     * returning the wrapper after the base context is gone.
     */
    private var hiltContextInjected = false


    /**
     * Returns null while detached unless the flag is set; otherwise it makes sure the wrapper
     * exists and returns it.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !hiltContextInjected) {
            return null
        }
        initInjection()
        return fragmentContext
    }

    fun initInjection() {
        if (fragmentContext == null) {
            // super.getContext() is needed here because this class overrides getContext to return
            // the wrapper.
            fragmentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            hiltContextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val cloned = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get the Hilt wrapper as their context.
        return cloned.cloneInContext(FragmentComponentManager.createContextWrapper(cloned, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, 2132017501)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass inflates the layout passed to the constructor and may return null.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) {
            // Lookups run in a fixed order, and the first missing view throws an NPE naming its
            // resource; the TextInputLayout is only checked, not stored.
            val close = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363439)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363439)))
            val edit = ViewBindings.findChildViewById<TextInputEditText>(view, 2131363446)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363446)))
            ViewBindings.findChildViewById<TextInputLayout>(view, 2131363447)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363447)))
            val cancel = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363450)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363450)))
            val ok = ViewBindings.findChildViewById<AppCompatTextView>(view, 2131363453)
                ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(2131363453)))
            // The layout root must be a ConstraintLayout.
            view as ConstraintLayout
            viewBinding=FiveViewBinding(
                close,edit,cancel,ok,view
            )
        }

        return view
    }

    /**
     * Double-checked locking creates the manager at most once, and later calls skip the lock.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        // The !! cannot fail, because the field is only ever set to a non-null manager.
        return componentManager!!.generatedComponent()
    }
}
