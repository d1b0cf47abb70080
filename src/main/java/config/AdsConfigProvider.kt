package config

/** An application that supplies its own ads configuration; consent then starts as not required. */
interface AdsConfigProvider
