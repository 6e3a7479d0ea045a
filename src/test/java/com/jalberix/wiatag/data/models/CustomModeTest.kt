/*
 * Checks CustomMode's equality. Two modes with equal Filtration settings are equal and have equal
 * hash codes. A different minTime makes them unequal. Comparing with an object of another type
 * gives false.
 */
package com.jalberix.wiatag.data.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CustomModeTest {

    @Test
    fun equalsComparesTheSettingsAndRefusesOtherTypes() {
        val mode = CustomMode(filtration = Filtration(minTimeEnable = true, minTime = 5))
        assertEquals(mode, CustomMode(filtration = Filtration(minTimeEnable = true, minTime = 5)))
        assertEquals(mode.hashCode(), CustomMode(filtration = Filtration(minTimeEnable = true, minTime = 5)).hashCode())
        assertNotEquals(mode, CustomMode(filtration = Filtration(minTimeEnable = true, minTime = 6)))
        assertFalse(mode.equals(mode.filtration))
    }
}
