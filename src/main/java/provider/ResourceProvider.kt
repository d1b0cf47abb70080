package provider

/**
 * The resources MakeupViewModel's constructor takes; nothing in the tree reads from them.
 */
class ResourceProvider
