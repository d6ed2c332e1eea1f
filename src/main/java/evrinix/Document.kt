/*
 * Turns a JSON document into immutable Document, Page, Component and Field records, with table
 * rows held in snapshot maps. Parsing is lenient: a missing or non-text string reads as "", and a
 * missing array reads as empty. An unknown field type gives a null type, and an unknown column
 * type gives an UnknownColumn. Validity judges required values, and IdentityGenerator supplies ids
 * for new rows.
 */
package evrinix

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateMap
import evrinix.unknown.UnknownColumn
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

data class Document(val id: String, val name: String, val fields: List<Field>, val pages: List<Page>)

data class Page(val id: String, val name: String, val components: List<Component>)

/** Places the field with id [field] on a page. */
data class Component(val id: String, val field: String, val toastActive: String? = null)

/** A null type is one this library does not know. A collection's entries are tables. */
data class Field(
    val id: String,
    val identifier: String,
    val type: Type?,
    val title: String,
    val required: Boolean,
    val value: Any?,
    val columns: List<Column> = emptyList(),
    val rows: List<Row> = emptyList(),
    val entries: List<Field> = emptyList(),
)

/** Cells by column id; a snapshot map, so what shows a cell follows its edits. */
data class Row(val id: String, val cells: SnapshotStateMap<String, Any?>)

/**
 * Open so that UnknownColumn can stand for a column of unknown type; fieldOf builds one whenever
 * the type name matches no entry.
 */
open class Column(val id: String, val title: String, val type: Type?, val format: String? = null)

/**
 * Entry names are matched case-sensitively against the JSON type strings, so renaming one changes
 * what parses.
 */
@Suppress("EnumEntryName")
enum class Type { text, number, date, image, block, barcode, signature, table, collection }

@Suppress("EnumEntryName")
enum class Mode { fill, readonly }

@Suppress("EnumEntryName")
enum class Validity {
    valid, invalid;

    companion object {
        /** A required value that is null, blank or an empty collection is invalid. */
        fun of(required: Boolean, value: Any?): Validity {
            // For example, a required " " is invalid, while a required 0 or false is valid,
            // because only strings and collections can be blank; a value that is not required is
            // always valid.
            val blank = value == null || (value is String && value.isBlank()) || (value is Collection<*> && value.isEmpty())
            return if (required && blank) invalid else valid
        }
    }
}

fun interface IdentityGenerator {
    fun generate(): String

    companion object {
        val default = IdentityGenerator { UUID.randomUUID().toString() }
    }
}

/**
 * Throws on malformed JSON, on a root that is not an object, or on a non-object entry in fields,
 * pages or components.
 */
internal fun documentOf(json: String): Document {
    val document = Json.parseToJsonElement(json).jsonObject
    return Document(
        document.string("id"),
        document.string("name"),
        document.objects("fields").map(::fieldOf),
        document.objects("pages").map { page ->
            Page(page.string("id"), page.string("name"), page.objects("components").map {
                // An absent or JSON null toastActive reads as null; any other primitive keeps its
                // text.
                Component(it.string("id"), it.string("field"), (it["toastActive"] as? JsonPrimitive)?.contentOrNull)
            })
        },
    )
}

/**
 * Recursive: collection entries are parsed as fields with their own columns and rows. An empty or
 * absent identifier falls back to the id.
 */
private fun fieldOf(field: JsonObject): Field = Field(
    id = field.string("id"),
    identifier = field.string("identifier").ifEmpty { field.string("id") },
    type = Type.entries.find { it.name == field.string("type") },
    title = field.string("title"),
    required = (field["required"] as? JsonPrimitive)?.booleanOrNull ?: false,
    value = field["value"]?.plain(),
    columns = field.objects("columns").map {
        val type = it.string("type")
        Type.entries.find { known -> known.name == type }
            ?.let { known -> Column(it.string("id"), it.string("title"), known, (it["format"] as? JsonPrimitive)?.contentOrNull) }
            ?: UnknownColumn(it.string("id"), it.string("title"))
    },
    rows = field.objects("rows").map { row ->
        Row(row.string("id"), (row["cells"] as? JsonObject).orEmpty().map { it.key to it.value.plain() }.toMutableStateMap())
    },
    entries = field.objects("entries").map(::fieldOf),
)

private fun JsonObject.string(key: String) = (get(key) as? JsonPrimitive)?.contentOrNull ?: ""

private fun JsonObject.objects(key: String) = (get(key) as? JsonArray)?.map { it.jsonObject } ?: emptyList()

/**
 * Order matters: 3 becomes the Long 3 before doubleOrNull could make it 3.0, and 2.5 becomes a
 * Double. Quoted text stays a string even when it looks like a number, and JSON null yields null.
 */
private fun JsonElement.plain(): Any? = when (this) {
    is JsonArray -> map { it.plain() }
    is JsonObject -> mapValues { it.value.plain() }
    is JsonPrimitive -> if (isString) content else booleanOrNull ?: longOrNull ?: doubleOrNull
}
