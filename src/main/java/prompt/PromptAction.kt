package prompt

/** What a prompt dialog's confirm button runs (DialogClickListener kind 3). */
interface PromptAction {
    fun onConfirm()
}
