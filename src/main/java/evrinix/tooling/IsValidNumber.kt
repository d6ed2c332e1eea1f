/*
 * Accepts partly typed numbers: an optional minus, digits, at most one dot, then digits.
 */
package evrinix.tooling

private val partialNumber = Regex("-?\\d*\\.?\\d*")

/** True for a number or for the start of one as it is typed: "", "-", "1." and "-0.5" pass. */
fun String.isValidNumber() = partialNumber.matches(this)
