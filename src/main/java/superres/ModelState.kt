package superres

/** Whether the super-resolution model can run. */
enum class ModelState { READY, UNAVAILABLE }
