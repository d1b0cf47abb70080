package app.di

/**
 * The injector that the application's generated component implements; MyApplication resolves the
 * component as one before its onCreate runs.
 */
interface ApplicationInjector
