package contract

/** What the generated-image screen hands back: its result code and the images it returns. */
data class GenerateResult(val code: Int, val images: List<String>)
