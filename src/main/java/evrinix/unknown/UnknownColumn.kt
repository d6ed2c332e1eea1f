package evrinix.unknown

import evrinix.Column

/** A column whose type this library does not know. */
class UnknownColumn(id: String, title: String) : Column(id, title, null)
