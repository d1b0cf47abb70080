package model

/** The source that a presenter is made from (TaggedDelegate.createKeyPair). */
interface DataSource
