package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment
import databinding.EditPreviewBinding

/** The camera's edit screen: h kind 17 hides its editing controls while the flag it collects is set. */
class EditFragment : Fragment() {
    lateinit var binding: EditPreviewBinding
}
