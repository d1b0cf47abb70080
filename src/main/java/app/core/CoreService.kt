package app.core

/** The object that ProviderFactory builds for id 0 of scope 0; no caller reads anything of it. */
class CoreService
