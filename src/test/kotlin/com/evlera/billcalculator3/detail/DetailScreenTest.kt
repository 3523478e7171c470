/*
 * Walks through the bill detail screen's user jobs. Each test starts MainActivity, navigates to
 * the detail destination and acts on real views, dialogs and menu items. Results are checked in
 * three places: the displayed text, the view model's live data, and the database read through
 * loadBill after a save. Dialogs are found by tag in the fragment's child fragment manager and
 * confirmed with their positive button. List rows come from row, which first waits for the list
 * adapter to catch up.
 */
package com.evlera.billcalculator3.detail

import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import androidx.recyclerview.widget.ConcatAdapter
import app.detail.ui.CurrencyDialogFragment
import app.detail.ui.HelpDialog
import app.detail.ui.ItemSwipeCallback
import app.detail.ui.TxnItemAdapter
import com.evlera.billcalculator3.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import com.google.android.material.timepicker.MaterialTimePicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import settings.PreferenceStore
import java.util.Calendar
import java.util.TimeZone

/** The jobs of the bill detail screen, each started from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest : DetailTestSupport() {
    @Before
    fun setUp() = setUpDatabase()

    @After
    fun tearDown() = db.close()

    @Test
    fun newBillOpensWithItsNameTheDefaultCurrencyAndOneBlankItem() {
        // Opening with a name and no id starts a new bill. The name becomes the title, the
        // currency is $ with two places, and the rate header and extra label follow from that.
        open(name = "Lunch")
        assertEquals("Lunch", text(fragment.headerBinding.tvTitle))
        assertEquals(1, rowCount())
        assertEquals("$", fragment.viewModel.metaDataLive.value!!.currency)
        assertEquals(2, fragment.viewModel.metaDataLive.value!!.dp)
        assertEquals("Rate ($)", text(fragment.headerBinding.itemsHeader.tvRate))
        assertEquals("Extra %", text(fragment.footerBinding.extraSection.tvLabel))
    }

    @Test
    fun existingBillOpensWithItsValues() {
        // Soup 2 x 4.25 = 8.50 and Tea with an empty quantity 1 x 1.50 = 1.50 make 10.00. The 10%
        // extra is 1.00, so the total is 10.00 + 1.00 - 0.50 = 10.50.
        val id = saveBill("Dinner", "10", "-0.50", Triple("Soup", "2", "4.25"), Triple("Tea", "", "1.50"))
        open(id, name = null)
        assertEquals("Dinner", text(fragment.headerBinding.etTitle))
        // An opened bill shows its name as the title text, not the editor.
        assertEquals(View.VISIBLE, fragment.headerBinding.tvTitle.visibility)
        assertEquals("Dinner", text(fragment.headerBinding.tvTitle))
        // paid is the notes value that saveBill writes for every bill.
        assertEquals("paid", text(fragment.headerBinding.etNotes))
        assertEquals("10", text(fragment.footerBinding.extraSection.etExtra))
        assertEquals("-0.50", text(fragment.footerBinding.roundingSection.etRoundings))
        assertEquals("Tea", text(row(1).nameInput))
        assertEquals("10.00", subtotal())
        assertEquals("1.00", text(fragment.footerBinding.extraSection.tvExtra))
        assertEquals("10.50", total())
    }

    @Test
    fun addItemWithTheButtonAndByTypingInTheLastRow() {
        open()
        // The add button appends a row; with auto-add off, filling the last row adds nothing.
        fragment.mainBinding.fabAdd.performClick()
        idle()
        assertEquals(2, rowCount())
        typeItem(1, "Bread", "", "")
        assertEquals(2, rowCount())
        // Turns auto-add on through the preference key the screen reads; commit writes
        // synchronously, so the next keystroke already sees the new value.
        PreferenceStore(context).sharedPreferences.edit().putBoolean(context.getString(R.string.key_auto_add), true).commit()
        type(row(1).qtyInput, "2")
        type(row(1).qtyInput, "")
        fragment.mainBinding.fabAdd.performClick()
        idle()
        typeItem(2, "Milk", "", "")
        // With auto-add on, this mix of typing, one more button press and filling row 2 leaves
        // four rows.
        assertEquals(4, rowCount())
    }

    @Test
    fun editingAnItemShowsItsResultAndTheTotals() {
        open()
        // 3 x 2.5 = 7.50 and the 10% extra is 0.75, so the total is 7.50 + 0.75 + 0.25 = 8.50.
        typeItem(0, "Rice", "3", "2.5")
        assertEquals("7.50", text(row(0).subtotalView))
        assertEquals("7.50", subtotal())
        type(fragment.footerBinding.extraSection.etExtra, "10")
        type(fragment.footerBinding.roundingSection.etRoundings, "0.25")
        assertEquals("0.75", text(fragment.footerBinding.extraSection.tvExtra))
        assertEquals("0.25", text(fragment.footerBinding.roundingSection.tvRoundings))
        assertEquals("8.50", total())
    }

    @Test
    fun deleteAnItemFromItsRowMenuAndUndo() {
        val id = saveBill("Dinner", "", "", Triple("Soup", "2", "4.25"), Triple("Tea", "", "1.50"))
        open(id, name = null)
        // Each row has its own menu button. The popup's first item deletes the row, and it is
        // triggered through the listener stored on the popup's shadow.
        row(0).itemView.findViewById<Button>(R.id.btnMenu).performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(0))
        idle()
        assertEquals(1, rowCount())
        assertEquals("Tea", fragment.viewModel.sortedItemsLive.value!![0].item.name)
        assertEquals("1.50", subtotal())
        // The snackbar's action undoes the delete, putting Soup back in first place and the
        // subtotal back to 10.00.
        fragment.mainBinding.root.findViewById<Button>(com.google.android.material.R.id.snackbar_action).performClick()
        idle()
        assertEquals(listOf("Soup", "Tea"), fragment.viewModel.sortedItemsLive.value!!.map { it.item.name })
        assertEquals("10.00", subtotal())
    }

    @Test
    fun dragReordersTheItemsAndSaveKeepsTheOrder() {
        val id = saveBill("Dinner", "", "", Triple("Soup", "2", "4.25"), Triple("Tea", "", "1.50"))
        open(id, name = null)
        val recycler = fragment.mainBinding.recyclerView
        // The swipe callback is built directly over the item adapter, which is the second adapter
        // inside the ConcatAdapter.
        val callback = ItemSwipeCallback((recycler.adapter as ConcatAdapter).adapters[1] as TxnItemAdapter)
        val first = row(0)
        // onMove returns true for an accepted move. clearView then ends the drag as
        // ItemTouchHelper does when the user lets go, and the save must keep the new order.
        assertTrue(callback.onMove(recycler, first, row(1)))
        callback.clearView(recycler, first)
        idle()
        menu(R.id.action_save)
        assertEquals(listOf("Tea", "Soup"), loadBill(id).txnItems.map { it.name })
    }

    @Test
    fun editTheTitleRefusesABlankName() {
        open(name = "Lunch")
        // Tapping the title opens the edit-title dialog. A name made only of spaces keeps the
        // dialog open and sets the empty-title error on its input layout.
        fragment.headerBinding.tvTitle.performClick()
        idle()
        val title = dialog("edit_title") as app.detail.ui.EditTitleDialogFragment
        val input = title.dialog!!.findViewById<android.widget.EditText>(R.id.input)
        input.setText("  ")
        clickOk("edit_title")
        assertEquals(context.getString(R.string.title_empty), title.dialog!!.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.layout).error)
        input.setText("Dinner")
        clickOk("edit_title")
        assertEquals("Dinner", text(fragment.headerBinding.tvTitle))
        assertEquals("Dinner", fragment.viewModel.metaDataLive.value!!.name)
    }

    @Test
    fun notesExtraPercentAndRoundingsAreSaved() {
        val id = saveBill("Dinner", "", "", Triple("Soup", "2", "4.25"))
        open(id, name = null)
        // Worked total: 2 x 4.25 = 8.50, and the 5% extra of 0.425 rounds to 0.43. Adding 0.10
        // gives 9.03, the stored calculatedTotal. Notes, extra and roundings are stored as the
        // text typed.
        type(fragment.headerBinding.etNotes, "card")
        type(fragment.footerBinding.extraSection.etExtra, "5")
        type(fragment.footerBinding.roundingSection.etRoundings, "0.10")
        menu(R.id.action_save)
        val saved = loadBill(id).txnMetaData
        assertEquals(listOf("card", "5", "0.10", "9.03"), listOf(saved.notes, saved.extraPercent, saved.roundings, saved.calculatedTotal.toString()))
    }

    @Test
    fun currencyDialogRefusesABlankSymbolAndShowsTheNewOne() {
        open()
        typeItem(0, "Rice", "3", "2.5")
        menu(R.id.action_currency)
        val currency = dialog("currency") as CurrencyDialogFragment
        val symbol = currency.dialog!!.findViewById<android.widget.EditText>(R.id.etSymbol)
        // A blank symbol is refused, and the dialog stays in the fragment manager under its tag.
        symbol.setText("")
        clickOk("currency")
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("currency"))
        symbol.setText("€")
        // The decimal-places choice is set as the dropdown's text; passing false keeps the
        // AutoCompleteTextView from filtering and opening its list.
        currency.dialog!!.findViewById<android.widget.AutoCompleteTextView>(R.id.dropdown).setText("3", false)
        clickOk("currency")
        assertNull(fragment.childFragmentManager.findFragmentByTag("currency"))
        assertEquals("Rate (€)", text(fragment.headerBinding.itemsHeader.tvRate))
        // With three places, 3 x 2.5 shows as 7.500, and the rate header uses the new symbol.
        assertEquals("7.500", text(row(0).subtotalView))
        assertEquals(3, fragment.viewModel.metaDataLive.value!!.dp)
    }

    @Test
    fun billDateAndTimePickersSetTheDateAndTime() {
        val id = saveBill("Dinner", "", "", Triple("Soup", "2", "4.25"))
        open(id, name = null)
        fragment.headerBinding.btnDate.performClick()
        idle()
        @Suppress("UNCHECKED_CAST")
        val datePicker = dialog("TAG_DATE_PICKER") as MaterialDatePicker<Long>
        // The date picker's positive-button listeners are read by reflection and called directly
        // with the chosen day, as the picker's OK button would.
        val listeners = MaterialDatePicker::class.java.getDeclaredField("onPositiveButtonClickListeners")
            .apply { isAccessible = true }.get(datePicker) as Collection<MaterialPickerOnPositiveButtonClickListener<Long>>
        // Midnight UTC of the chosen day, the form the date picker reports; Calendar months count
        // from zero.
        val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { clear(); set(2024, 5, 20) }.timeInMillis
        listeners.forEach { it.onPositiveButtonClick(picked) }
        datePicker.dismiss()
        fragment.headerBinding.btnTime.performClick()
        idle()
        val timePicker = dialog("TAG_TIME_PICKER") as MaterialTimePicker
        // The time picker opens at the bill's saved hour, 14, taken from the time saveBill sets.
        assertEquals(14, timePicker.hour)
        timePicker.hour = 9
        timePicker.minute = 5
        timePicker.view!!.findViewById<Button>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        idle()
        val shown = fragment.viewModel.metaDataLive.value!!.billDate
        // The day from one picker and the time from the other combine into a single bill date. It
        // is shown on the time button in the device format and kept through the save.
        assertEquals("2024-06-20 09:05", shown.formatWithPattern("yyyy-MM-dd HH:mm"))
        assertEquals(shown.formatTime(context), text(fragment.headerBinding.btnTime))
        menu(R.id.action_save)
        assertEquals("2024-06-20 09:05", loadBill(id).txnMetaData.billDate.formatWithPattern("yyyy-MM-dd HH:mm"))
    }

    @Test
    fun compactModeFromTheHeaderAndTheMenuIsOneSetting() {
        open()
        val settings = PreferenceStore(context)
        // The header button and the compact-mode menu entry flip the same preference, and the
        // compact header's visibility follows it.
        fragment.headerBinding.btnCompact.performClick()
        idle()
        assertTrue(settings.isCompact)
        assertEquals(android.view.View.VISIBLE, fragment.headerBinding.flCompactHeader.visibility)
        menu(R.id.action_compact_mode)
        assertFalse(settings.isCompact)
        assertEquals(android.view.View.GONE, fragment.headerBinding.flCompactHeader.visibility)
    }

    @Test
    fun saveRefusesABlankNameAndSavesTheBill() {
        val id = saveBill("Dinner", "", "", Triple("Soup", "2", "4.25"))
        open(id, name = null)
        // A name of a single space is refused: the title field gets the error, and navigation
        // stays on the detail destination.
        type(fragment.headerBinding.etTitle, " ")
        menu(R.id.action_save)
        assertEquals(context.getString(R.string.error_name_required), fragment.headerBinding.etTitle.error)
        assertEquals(R.id.edit_dialog, activity.navController.currentDestination?.id)
        type(fragment.headerBinding.etTitle, "Supper")
        menu(R.id.action_save)
        assertEquals("Supper", loadBill(id).txnMetaData.name)
        // A valid name is stored, a toast confirms the save, and navigation returns to the home
        // destination.
        assertEquals(context.getString(R.string.bill_saved), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.navigation_home, activity.navController.currentDestination?.id)
    }

    @Test
    fun aNewBillIsSavedWhenTheScreenIsPaused() {
        // isNew true marks the bill as new. Pausing the activity saves it without any save click,
        // and the test reads its id back from the view model afterwards.
        open(name = "Lunch", isNew = true)
        typeItem(0, "Rice", "3", "2.5")
        controller.pause()
        idle()
        val saved = loadBill(fragment.viewModel.metaDataLive.value!!.id)
        assertEquals("Lunch", saved.txnMetaData.name)
        assertEquals(listOf("Rice"), saved.txnItems.map { it.name })
    }

    @Test
    fun backWithChangesAsksToDiscardAndLeavesTheBillAsItWas() {
        val id = saveBill("Dinner", "", "", Triple("Soup", "2", "4.25"))
        open(id, name = null)
        type(fragment.headerBinding.etNotes, "changed")
        // Back with unsaved notes shows the discard dialog. Confirming it shows a toast, returns
        // home and leaves the stored notes as saveBill wrote them.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        clickOk("confirm_discard")
        assertEquals(context.getString(R.string.changes_discarded), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.navigation_home, activity.navController.currentDestination?.id)
        assertEquals("paid", loadBill(id).txnMetaData.notes)
    }

    @Test
    fun helpIsShownOnTheFirstVisitAndFromTheMenu() {
        // Turned off after setUp so that this first visit shows help. Opening the screen shows the
        // dialog in the child fragment manager and marks help as shown, while the menu entry shows
        // it from the parent fragment manager.
        PreferenceStore(context).isHelpShown = false
        open()
        assertTrue(fragment.childFragmentManager.findFragmentByTag("help") is HelpDialog)
        assertTrue(PreferenceStore(context).isHelpShown)
        menu(R.id.action_help)
        assertTrue(fragment.parentFragmentManager.findFragmentByTag("help") is HelpDialog)
    }
}
