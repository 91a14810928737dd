package app.home.themelist

/**
 * A page of a bird-seed theme card: its group id, icon, type, title and body.
 */
class ThemeEntry(val id: Int, val iconRes: Int, val type: Int, val title: String?, val body: String?)
