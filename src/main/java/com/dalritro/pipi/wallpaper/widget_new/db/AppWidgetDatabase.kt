/*
 * A Room database at schema version 1 with schema export off. Under Room's rules, any change to
 * the two entity classes needs a version bump and a migration. The companion keeps one lazily
 * built instance. The properties and static helpers all hand out DAOs from that instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.db

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.AppWidgetEntity
import unnamed.ConfigDao
import unnamed.DesktopAppWidgetDao
import unnamed.ExecEntity

/**
 * The desktop-widget database: the widgets placed on the desktop ([AppWidgetEntity]) and the configured
 * widgets ([ExecEntity]). [AppWidgetDatabase_Impl] is its generated implementation.
 */
@Database(entities = [AppWidgetEntity::class, ExecEntity::class], version = 1, exportSchema = false)
abstract class AppWidgetDatabase : RoomDatabase() {

    abstract fun getWidgetDao(): DesktopAppWidgetDao

    abstract fun getConfigDao(): ConfigDao

    /**
     * Property forms of the abstract DAO getters, for callers that prefer property access.
     */
    val desktopAppWidgetDao: DesktopAppWidgetDao
        get() = getWidgetDao()

    val execDao: ConfigDao
        get() = getConfigDao()

    companion object {
        // Created by AppWidgetDatabaseInitializer on first access and reused afterwards.
        @JvmStatic
        val instance: AppWidgetDatabase by lazy(AppWidgetDatabaseInitializer)

        // Shorthand for the placed-widget DAO of the shared instance.
        @JvmStatic
        fun getDao(): DesktopAppWidgetDao = instance.getWidgetDao()

        @JvmStatic
        fun database(): AppWidgetDatabase = instance
    }
}
