/*
 * Robolectric tests of the home list fragment, built on HomeTestSupport. Each test saves bills
 * with addBill and launches the activity with start, which waits until the first load has
 * finished. It then drives views, dialogs, the action mode or the view model directly. Room
 * delivers results on the main looper, so every check that follows a change goes through idle or
 * assertSoon. The list reads back as "#yyyy-MM-dd" header entries, each followed by the bills of
 * that day, which lets tests assert both the order and the grouping at once.
 */
package com.evlera.billcalculator3.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.batch.NameDialogFragment
import app.batch.SortDialogFragment
import app.decoration.StickyHeaderDecoration
import app.bill.util.DateFormatter
import app.bill.util.Money
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.backup.BackupTestSupport
import com.evlera.billcalculator3.room.entities.TxnMetaData
import com.evlera.billcalculator3.ui.home.HomeFragmentV2
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.PreferenceStore

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : HomeTestSupport() {

    /**
     * Three bills on two days, two of them on 5 March, so one call sets up both ordering and
     * grouping checks; the totals sum to 3.50 + 10.00 + 20.25 = 33.75.
     */
    private fun threeBills() {
        addBill("Lunch", "2024-03-05 12:00", "3.50")
        addBill("Taxi", "2024-03-06 09:00", "10.00")
        addBill("Dinner", "2024-03-05 19:00", "20.25")
    }

    @Test
    fun listsBillsUnderDateHeadersWithCountAndTotal() {
        threeBills()
        val b = start().binding!!
        // In the default order the newest bill comes first. Taxi (6 March) leads, then the 5 March
        // group has Dinner at 19:00 ahead of Lunch at 12:00, and each day has exactly one header
        // entry.
        assertSoon(listOf("#2024-03-06", "Taxi", "#2024-03-05", "Dinner", "Lunch")) { shown() }
        assertEquals("3 bills", b.countText.text.toString())
        // All three bills share "$" and two decimal places, so a single combined total can be
        // shown.
        assertEquals("Total: $33.75", b.totalText.text.toString())
        assertEquals(View.GONE, b.emptyView.visibility)
        assertEquals(View.GONE, b.progressIndicator.visibility)
        // Position 0 is the 6 March header, and its label must be the short date that
        // DateFormatter produces, not the raw "yyyy-MM-dd" key.
        val header = row(0).findViewById<TextView>(R.id.tv_header_date)
        assertEquals(DateFormatter("2024-03-06", "yyyy-MM-dd").formatShortDate(true), header.text.toString())
        // The sticky header is drawn above the list from the top row's header.
        b.recyclerView.draw(Canvas(Bitmap.createBitmap(1080, 4000, Bitmap.Config.ARGB_8888)))
        // Collects every decoration on the list. single() fails unless exactly one
        // StickyHeaderDecoration is attached, and the positive headerHeight shows that the draw
        // above measured a header.
        val sticky = (0 until b.recyclerView.itemDecorationCount).map { b.recyclerView.getItemDecorationAt(it) }
        assertTrue(sticky.filterIsInstance<StickyHeaderDecoration>().single().headerHeight > 0)
    }

    @Test
    fun showsTheEmptyTextThenTheNoResultsText() {
        // With no bills at all, the empty view shows and the no-results view stays hidden.
        val b = start().binding!!
        assertEquals(View.VISIBLE, b.emptyView.visibility)
        assertEquals(View.GONE, b.noResultsView.visibility)
        addBill("Lunch", "2024-03-05 12:00", "3.50")
        // A title that matches nothing, now that a bill exists, switches from the empty case to
        // the no-results case and also hides the count and total summary.
        setCriteria(criteria(title = "zzz"))
        assertSoon(View.VISIBLE) { b.noResultsView.visibility }
        assertEquals(View.GONE, b.emptyView.visibility)
        assertEquals(View.GONE, b.summaryLayout.visibility)
    }

    @Test
    fun sortChipOpensTheDialogAndTheChoiceReordersTheList() {
        threeBills()
        val home = start()
        home.binding!!.sortChip.performClick()
        idle()
        // Choosing sort opens a SortDialogFragment under this tag, and the second option is
        // checked by default.
        val dialog = home.childFragmentManager.findFragmentByTag("TAG_SORT_DIALOG") as SortDialogFragment
        assertTrue(dialog.binding!!.rbTwo.isChecked)
        dialog.binding!!.rbFour.performClick()
        idle()
        // Same-day bills stay under one header: Dinner and Lunch (5 March) before Taxi.
        assertSoon(listOf("#2024-03-05", "Dinner", "Lunch", "#2024-03-06", "Taxi")) { shown() }
        // The choice closes the dialog and relabels the chip. Dinner (20.25) leads under the new
        // order, so its day's header comes first and Lunch joins it ahead of Taxi's 10.00.
        assertEquals(context.getString(R.string.chip_amount_text), home.binding!!.sortChip.text.toString())
        assertNull(home.childFragmentManager.findFragmentByTag("TAG_SORT_DIALOG"))
    }

    @Test
    fun sameDayBillsShareOneHeaderEvenWhenNotAdjacent() {
        // B's amount, 5.00, lies between A1's 1.00 and A2's 9.00, so ordering by amount would put
        // B between the two 5 March bills.
        addBill("A1", "2024-03-05 12:00", "1.00")
        addBill("B", "2024-03-06 12:00", "5.00")
        addBill("A2", "2024-03-05 13:00", "9.00")
        val home = start()
        // Writing sortOption on the view model re-sorts without the dialog, and idle lets the
        // adapter take the new list.
        home.viewModel.sortOption.value = 3
        idle()
        // A2 is pulled under the single 5 March header next to A1 rather than getting a second
        // header after B.
        assertSoon(listOf("#2024-03-05", "A1", "A2", "#2024-03-06", "B")) { shown() }
    }

    @Test
    fun totalIsGivenOnlyForOneCurrencyAndDecimalPlaces() {
        // Builds metadata in memory only, with calculatedTotal set by hand, so
        // formatSingleCurrencyTotal is tested without the database.
        fun meta(currency: String, dp: Int, total: String) =
            TxnMetaData.getNewTxnMetaData("x", currency, dp).apply { calculatedTotal = Money(total, dp) }
        val same = arrayListOf(meta("$", 2, "1.25"), meta("$", 2, "2.50"))
        // Same symbol and same dp: 1.25 + 2.50 = 3.75, formatted with the symbol. Mixed symbols,
        // mixed dp (2 against 0) and an empty list all give null.
        assertEquals("$3.75", HomeFragmentV2.formatSingleCurrencyTotal(HomeFragmentV2(), same))
        assertNull(HomeFragmentV2.formatSingleCurrencyTotal(HomeFragmentV2(), arrayListOf(meta("$", 2, "1"), meta("€", 2, "1"))))
        assertNull(HomeFragmentV2.formatSingleCurrencyTotal(HomeFragmentV2(), arrayListOf(meta("$", 2, "1"), meta("$", 0, "1"))))
        assertNull(HomeFragmentV2.formatSingleCurrencyTotal(HomeFragmentV2(), arrayListOf()))
    }

    @Test
    fun criteriaChipsShowTheCriteriaAndCloseIconsClearTheirPart() {
        // Lunch is in "$" in March with item Tea, while Taxi is in "€" in April, so each criterion
        // alone already excludes Taxi.
        addBill("Lunch", "2024-03-05 12:00", "3.50", "$", 2, "Tea")
        addBill("Taxi", "2024-04-06 09:00", "10.00", "€", 2)
        val home = start()
        val b = home.binding!!
        // Title "Lun", currency "$", amount 1 to 5, the whole of March and item Tea; only Lunch
        // passes all of them.
        setCriteria(criteria("Lun", "$", "1", "5", "2024-03-01", "2024-03-31", listOf("Tea")))
        assertSoon(listOf("#2024-03-05", "Lunch")) { shown() }
        assertEquals("Lun", b.keywordText.text.toString())
        // The amount chip shows both bounds, each with the currency symbol.
        assertEquals("$1 - $5", b.amountRangeText.text.toString())
        assertEquals("Tea", b.tagsText.text.toString())
        listOf(b.keywordText, b.dateRangeText, b.amountRangeText, b.tagsText).forEach { assertEquals(View.VISIBLE, it.visibility) }
        // Each close icon clears only its own part. The equality check below expects the currency
        // to be empty as well, even though it has no chip of its own.
        b.keywordText.performCloseIconClick()
        b.dateRangeText.performCloseIconClick()
        b.amountRangeText.performCloseIconClick()
        b.tagsText.performCloseIconClick()
        idle()
        assertEquals(criteria(), criteria)
        listOf(b.keywordText, b.dateRangeText, b.amountRangeText, b.tagsText).forEach { assertEquals(View.GONE, it.visibility) }
        // With no filter left both bills show, newest first: Taxi in April before Lunch in March.
        assertSoon(listOf("Taxi", "Lunch")) { names() }
        setCriteria(criteria(title = "Lun"))
        // A tap on the chip body, rather than its close icon, opens the search screen.
        b.keywordText.performClick()
        idle()
        assertEquals(R.id.navigation_search, destination)
    }

    @Test
    fun addButtonAsksForANameAndOpensTheNewBill() {
        addBill("Lunch", "2024-03-05 12:00", "3.50")
        val home = start()
        // Quick add is off by default, so the add button asks for a name in a NameDialogFragment
        // tagged "newName".
        home.binding!!.fab.performClick()
        idle()
        val alert = (home.childFragmentManager.findFragmentByTag("newName") as NameDialogFragment).dialog as AlertDialog
        val edit = alert.findViewById<EditText>(R.id.name_edit_text)
        // "Lunch" already exists, so the positive button keeps the dialog open and sets the
        // name_exists error on the input layout.
        edit.setText("Lunch")
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(context.getString(R.string.name_exists), alert.findViewById<TextInputLayout>(R.id.name_input_layout).error)
        edit.setText("Dinner")
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // A new name opens the edit dialog with id 0, the typed name and isNew set.
        assertEquals(R.id.edit_dialog, destination)
        val args = activity.navController.currentBackStackEntry!!.arguments!!
        assertEquals(0L, args.getLong("KEY_ID"))
        assertEquals("Dinner", args.getString("KEY_NEW_NAME"))
        assertTrue(args.getBoolean("isNew"))
    }

    @Test
    fun quickAddOpensANewBillWithTheDefaultName() {
        val prefs = PreferenceStore(context)
        // commit writes synchronously, so the click that follows already sees quick add switched
        // on.
        prefs.prefs.edit().putBoolean(context.getString(R.string.key_quick_add), true).commit()
        start().binding!!.fab.performClick()
        idle()
        assertEquals(R.id.edit_dialog, destination)
        // No name is typed here, so the new bill carries defaultBillName.
        assertEquals(prefs.defaultBillName(), activity.navController.currentBackStackEntry!!.arguments!!.getString("KEY_NEW_NAME"))
    }

    @Test
    fun tappingARowOpensThatBill() {
        // Position 0 is the date header, so the bill is at position 1.
        val id = addBill("Lunch", "2024-03-05 12:00", "3.50")
        val home = start()
        // A tap on a row whose position is unknown while the list changes opens nothing.
        val stale = row(1)
        home.adapter.notifyDataSetChanged()
        stale.performClick()
        idle()
        assertEquals(R.id.navigation_home, destination)
        // row lays the list out again, which gives a bound holder a known position, so this tap
        // opens the bill with its saved id.
        row(1).performClick()
        idle()
        assertEquals(R.id.edit_dialog, destination)
        val args = activity.navController.currentBackStackEntry!!.arguments!!
        assertEquals(id, args.getLong("KEY_ID"))
        assertFalse(args.getBoolean("isNew"))
    }

    @Test
    fun longPressSelectsAndTapsToggleUntilTheBarCloses() {
        addBill("Lunch", "2024-03-05 12:00", "3.50")
        addBill("Taxi", "2024-03-06 09:00", "10.00")
        val home = start()
        // Rows are: 0 header 6 March, 1 Taxi, 2 header 5 March, 3 Lunch. A long press on Taxi
        // starts the action mode with a subtitle of 10.00 and hides the add button.
        row(1).performLongClick()
        idle()
        val mode = home.actionMode!!
        assertEquals("1 selected", mode.title.toString())
        assertEquals("$10.00", mode.subtitle.toString())
        assertEquals(View.GONE, home.binding!!.fab.visibility)
        // While selecting, a tap toggles a row instead of opening it. Adding Lunch gives 10.00 +
        // 3.50 = 13.50, and tapping Taxi again removes it.
        row(3).performClick()
        idle()
        assertEquals("2 selected", mode.title.toString())
        assertEquals("$13.50", mode.subtitle.toString())
        row(1).performClick()
        idle()
        assertEquals("1 selected", mode.title.toString())
        // Finishing the mode clears the fragment's mode, the view model's flag and the row
        // checkboxes, and brings the add button back.
        mode.finish()
        idle()
        assertNull(home.actionMode)
        assertFalse(home.viewModel.selectionMode)
        assertEquals(View.VISIBLE, home.binding!!.fab.visibility)
        assertFalse(row(3).findViewById<android.widget.CheckBox>(R.id.cb).isChecked)
    }

    @Test
    fun deleteSelectedRemovesTheBillsAfterConfirming() {
        addBill("Lunch", "2024-03-05 12:00", "3.50")
        addBill("Taxi", "2024-03-06 09:00", "10.00")
        val home = start()
        // Selects Taxi, then deletes it through the mode's menu; the confirmation is a
        // DialogFragment tagged "delete".
        row(1).performLongClick()
        idle()
        home.actionMode!!.menu.performIdentifierAction(R.id.action_delete, 0)
        idle()
        val alert = (home.childFragmentManager.findFragmentByTag("delete") as DialogFragment).dialog as AlertDialog
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Only Lunch remains, the count uses the singular "1 bill", and the action mode has ended.
        assertSoon(listOf("#2024-03-05", "Lunch")) { shown() }
        assertEquals("1 bill", home.binding!!.countText.text.toString())
        assertNull(home.actionMode)
    }

    @Test
    fun copySelectedAddsNamedCopiesAndSaysHowMany() {
        addBill("Lunch", "2024-03-05 12:00", "3.50", "$", 2, "Tea")
        val home = start()
        row(1).performLongClick()
        idle()
        // The action_move item copies the selected bills. Each copy gets the " - copy" suffix, and
        // a text in the window reports how many were copied.
        home.actionMode!!.menu.performIdentifierAction(R.id.action_move, 0)
        idle()
        assertSoon(listOf("Lunch", "Lunch - copy")) { names().sorted() }
        assertTrue(BackupTestSupport.texts(activity.window.decorView).contains("1 bill copied"))
    }

    @Test
    fun homeMenuOpensTheSettingsScreen() {
        start()
        // menu sends the item through the activity as an options-menu selection.
        menu(R.id.action_settings)
        assertEquals(R.id.navigation_settings, destination)
    }
}
