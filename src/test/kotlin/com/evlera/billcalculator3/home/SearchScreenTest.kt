/*
 * Tests of the search form. Each test saves three bills, starts home and opens search through the
 * navigation action, then fills the form. It applies the form through the menu, which returns to
 * home, and checks the filtered names or the resulting criteria. The default time zone is saved
 * and restored, because one test changes it. utcMillis builds the UTC-midnight millisecond value
 * that a MaterialDatePicker selection uses for a day.
 */
package com.evlera.billcalculator3.home

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.bill.util.DateFormatter
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.ui.home.SearchFragmentV2
import com.google.android.material.datepicker.MaterialDatePicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest : HomeTestSupport() {
    private val zone: TimeZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private fun bills() {
        // Lunch ($, 5 March, Tea and Cake), Taxi (€, 10 March, Fare) and Dinner ($, 1 March,
        // Soup), so each filter splits them differently.
        addBill("Lunch", "2024-03-05 12:00", "3.50", "$", 2, "Tea", "Cake")
        addBill("Taxi", "2024-03-10 09:00", "10.00", "€", 2, "Fare")
        addBill("Dinner", "2024-03-01 19:00", "20.25", "$", 2, "Soup")
    }

    private fun openSearch(): SearchFragmentV2 {
        activity.navController.navigate(R.id.action_home_to_search)
        idle()
        return host.childFragmentManager.primaryNavigationFragment as SearchFragmentV2
    }

    /** Applies the form (the search menu), which returns to the home list. */
    private fun apply() {
        menu(R.id.action_apply)
        // Checking the destination confirms that applying the form navigated back to home.
        assertEquals(R.id.navigation_home, destination)
    }

    /**
     * clear zeroes every field so the time is midnight UTC. The month is zero-based, so
     * "2024-03-05" becomes set(2024, 2, 5).
     */
    private fun utcMillis(day: String) = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        val (y, m, d) = day.split("-").map { it.toInt() }
        set(y, m - 1, d)
    }.timeInMillis

    @Test
    fun formShowsTheCurrentCriteriaAndTheCurrencies() {
        bills()
        start()
        // Only a start date is given, so the form must show a from-date text but keep the to-date
        // button.
        setCriteria(criteria("Lu", "€", "2", "30", "2024-03-02", null, listOf("Tea", "Cake")))
        val b = openSearch().binding!!
        assertEquals("Lu", b.titleView.text.toString())
        assertEquals("2", b.totalFromText.text.toString())
        assertEquals("30", b.totalToText.text.toString())
        assertEquals("Tea\nCake", b.itemsText.text.toString())
        val spinner = b.matchSpinner
        // The spinner lists the currencies of the saved bills followed by an empty entry, and it
        // selects the criteria's currency.
        assertEquals(listOf("$", "€", ""), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        assertEquals("€", spinner.selectedItem)
        assertEquals("2024-03-02", b.dateFromText.text.toString())
        assertEquals(View.GONE, b.dateFromButton.visibility)
        assertEquals(View.VISIBLE, b.dateToButton.visibility)
    }

    @Test
    fun nameFiltersTheHomeList() {
        bills()
        start()
        // Lower-case "lun" still matches "Lunch", so title matching ignores case.
        openSearch().binding!!.titleView.text = "lun"
        apply()
        assertSoon(listOf("Lunch")) { names() }
    }

    @Test
    fun itemKeywordsFilterAndShowTheMatchingItems() {
        bills()
        start()
        // One keyword per line, in lower case. Lunch matches cake and Dinner matches soup, while
        // Taxi matches neither; they show newest first.
        openSearch().binding!!.itemsText.setText("cake\nsoup")
        apply()
        assertSoon(listOf("Lunch", "Dinner")) { names() }
        // Row 1 is Lunch, whose matched-items text lists only Cake, in its stored case, and not
        // Tea.
        assertEquals("Cake", row(1).findViewById<TextView>(R.id.tv_matched_items).text.toString())
    }

    @Test
    fun amountRangeFiltersTheHomeList() {
        bills()
        start()
        val b = openSearch().binding!!
        // Both bounds are inclusive: Lunch at 3.50 and Taxi at 10.00 pass, while Dinner at 20.25
        // does not.
        b.totalFromText.setText("3.5")
        b.totalToText.setText("10")
        apply()
        assertSoon(listOf("Taxi", "Lunch")) { names() }
    }

    @Test
    fun currencyFiltersTheHomeList() {
        bills()
        start()
        val spinner = openSearch().binding!!.matchSpinner
        // Index 1 is "€" in the spinner's order of "$", "€" and the empty entry.
        spinner.setSelection(1)
        idle()
        apply()
        assertSoon(listOf("Taxi")) { names() }
        assertEquals("€", criteria.currencySymbol)
    }

    @Test
    fun dateRangeFiltersTheHomeList() {
        bills()
        start()
        val search = openSearch()
        // onDatePicked is called directly with each picker's tag. The range 2 to 5 March keeps
        // Lunch at 12:00 on the 5th, so the end day counts in full, and it drops Dinner (1st) and
        // Taxi (10th).
        search.onDatePicked("TAG_DATE_FROM_PICKER", utcMillis("2024-03-02"))
        search.onDatePicked("TAG_DATE_TO_PICKER", utcMillis("2024-03-05"))
        idle()
        apply()
        assertSoon(listOf("Lunch")) { names() }
    }

    @Test
    fun closeIconsClearTheDates() {
        bills()
        start()
        // Both dates are set before the form opens, so it starts with both chips shown.
        setCriteria(criteria(dateFrom = "2024-03-02", dateTo = "2024-03-05"))
        val b = openSearch().binding!!
        // Clearing the from chip shows its button again, and clearing the to chip hides its text.
        b.fromChip.performCloseIconClick()
        b.toChip.performCloseIconClick()
        idle()
        assertEquals(View.VISIBLE, b.dateFromButton.visibility)
        assertEquals(View.GONE, b.dateToText.visibility)
        apply()
        // With no date limits, all three bills show, newest first.
        assertSoon(listOf("Taxi", "Lunch", "Dinner")) { names() }
        assertNull(criteria.dateFrom)
        assertNull(criteria.dateTo)
    }

    @Test
    fun aPickedDateIsTheSameCalendarDayInTheCriteria() {
        // Los Angeles is behind UTC, so a UTC-midnight value read in local time would fall on the
        // day before. This checks that the day survives in both directions; restoreZone undoes the
        // change.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        bills()
        start()
        val search = openSearch()
        search.searchViewModel.fromDate.value = DateFormatter("2024-03-05", "yyyy-MM-dd")
        idle()
        search.binding!!.dateFromText.performClick()
        idle()
        @Suppress("UNCHECKED_CAST")
        val picker = search.childFragmentManager.findFragmentByTag("TAG_DATE_FROM_PICKER") as MaterialDatePicker<Long>
        // Opening the picker preselects the from date as midnight UTC of that same day.
        assertEquals(utcMillis("2024-03-05"), picker.selection)
        // Confirming returns that selection through the picker, and the form's date must still be
        // 5 March.
        picker.requireDialog().findViewById<Button>(com.google.android.material.R.id.confirm_button).performClick()
        idle()
        assertEquals("2024-03-05", search.searchViewModel.fromDate.value!!.formatWithPattern("yyyy-MM-dd"))
        apply()
        assertEquals("2024-03-05", criteria.dateFrom.formatWithPattern("yyyy-MM-dd"))
    }
}
