package command

/**
 * A command handed to the render kit, by kind. Kind 17: the makeup about to change is dropped
 * (FaceUnityViewModel.applyCombination, before it binds the new makeup).
 */
class RenderCommand(val kind: Int)
