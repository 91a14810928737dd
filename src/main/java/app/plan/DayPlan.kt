package app.plan

import org.meldafen.ecdc.data.model.content.ContentPage

/** One weekday of a unit week: its name, its focus text and the pages planned for it. */
data class DayPlan(val dayName: String, val focus: String, val pages: MutableList<ContentPage>?)

/** The five weekdays of one unit week, Monday first. */
data class WeekPlan(val monday: DayPlan, val tuesday: DayPlan, val wednesday: DayPlan, val thursday: DayPlan, val friday: DayPlan) {
    val days: List<DayPlan> get() = listOf(monday, tuesday, wednesday, thursday, friday)
}
