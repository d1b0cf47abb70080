/*
 * Abstract Room database whose only member returns the TransformerDao.
 */
package com.fenvaro.transformer.db

import androidx.room.RoomDatabase
import dao.TransformerDao

abstract class TransformerDB : RoomDatabase() {
    abstract fun getTransformerDao(): TransformerDao
}
