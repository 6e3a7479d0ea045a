/*
 * Picks the favicon link element from a page head for the link preview. It first collects elements
 * whose rel matches a Favicon key, then among those that declare sizes chooses the widest, falling
 * back to the first match.
 */
package com.jalberix.chat.linkpreview

import org.jsoup.nodes.Element
import org.jsoup.select.Elements

const val ATTRIBUTE_REL = "rel"
const val ATTRIBUTE_SIZES = "sizes"
const val ATTRIBUTE_HREF = "href"
const val ATTRIBUTE_PROPERTY = "property"

// Prefers the icon with the largest declared size, otherwise the first matching one
internal fun findFaviconElement(head: Element): Element? {
    val elements = findRelElements(head)

    return if (elements.isEmpty()) null
    else {
        val definedIcons = ArrayList<Element>()
        elements.forEach { if (it.hasAttr(ATTRIBUTE_SIZES)) definedIcons.add(it) }
        val sizeIcon = findIconSizeElement(definedIcons)
        return sizeIcon ?: elements.first()
    }
}

private fun findRelElements(head: Element): Elements {
    var elements = Elements()

    // Keys are tried in enum order and the first key with any match wins; if none match, the empty
    // result of the last lookup is returned.
    Favicon.values().forEach {
        elements = head.getElementsByAttributeValue(ATTRIBUTE_REL, it.key)
        if (elements.isNotEmpty()) {
            return elements
        }
    }

    return elements
}

private fun findIconSizeElement(sizes: List<Element>): Element? {
    var maxSize = 0
    var iconElement: Element? = null

    for (icon in sizes) {
        val size = icon.attr(ATTRIBUTE_SIZES)
        if (size.isNotEmpty()) {
            // For "32x32" the width is 32; a value such as "any" gives no number and is skipped,
            // and on equal widths the earlier element stays.
            val sizeArr = size.split("x", ignoreCase = true)
            val width = sizeArr.first().toIntOrNull()
            if (width != null && width > maxSize) {
                maxSize = width
                iconElement = icon
            }
        }
    }

    return iconElement
}
