package inject

/**
 * Marks the application that its generated component injects.
 */
interface InjectableApplication
