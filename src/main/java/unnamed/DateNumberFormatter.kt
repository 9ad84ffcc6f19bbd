package unnamed

// Two-digit date/time numbers: 5 -> "05".
object DateNumberFormatter {
    /**
     * Values of 10 or more print unchanged, e.g. 12 gives "12".
     */
    fun format(value: Int): String = if (value < 10) "0$value" else value.toString()
}
