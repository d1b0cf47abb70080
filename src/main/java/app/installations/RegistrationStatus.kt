package app.installations

/** Where an installation stands with the registration server. */
enum class RegistrationStatus { NOT_GENERATED, UNREGISTERED, REGISTERED, REGISTER_ERROR }
