/*
 * Lists the day, week and month periods a dashboard can be set to.
 */
package ru.galvidex.app.domain

enum class DashboardPeriod {
    DAY,
    WEEK,
    MONTH,
}
