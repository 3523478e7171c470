/*
 * Checks the bill arithmetic on the detail screen by typing into row and footer fields and reading
 * back the displayed strings, and checks the view model's change detection. Each test gets a fresh
 * database from DetailTestSupport and opens the screen through MainActivity. Expected values are
 * worked out by hand: quantity times rate per row, an extra percent of the subtotal, and the
 * rounding added to the total, all shown at the bill's decimal places.
 */
package com.evlera.billcalculator3.detail

import androidx.recyclerview.widget.ConcatAdapter
import app.detail.ui.ItemSwipeCallback
import app.detail.ui.TxnItemAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The calculation rules and change detection of the bill detail screen. */
@RunWith(RobolectricTestRunner::class)
class DetailRulesTest : DetailTestSupport() {
    @Before
    fun setUp() = setUpDatabase()

    @After
    fun tearDown() = db.close()

    @Test
    fun lineResultCountsAnEmptyQuantityAsOneAndAnUnreadableOneAsZero() {
        // A blank quantity is read as one, so 1 x 2.5 = 2.50. The letter x cannot be parsed, which
        // blanks the row result and leaves the subtotal at 0.00.
        open()
        typeItem(0, "Tea", "", "2.5")
        assertEquals("2.50", text(row(0).subtotalView))
        type(row(0).qtyInput, "x")
        assertEquals("", text(row(0).subtotalView))
        assertEquals("0.00", subtotal())
    }

    @Test
    fun subtotalExtraRoundingsAndTotalFollowTheRules() {
        // Fish 1 x 50.05 plus Wine 2 x 15 = 30.00 gives 80.05, and the total is 80.05 + 10.01 -
        // 0.06 = 90.00.
        val id = saveBill("Dinner", "12.5", "-0.06", Triple("Fish", "1", "50.05"), Triple("Wine", "2", "15"))
        open(id, name = null)
        assertEquals("80.05", subtotal())
        // 12.5 x 80.05 = 1000.625 -> 10.00625 -> 10.01
        assertEquals("10.01", text(fragment.footerBinding.extraSection.tvExtra))
        assertEquals("-0.06", text(fragment.footerBinding.roundingSection.tvRoundings))
        assertEquals("90.00", total())
        // a changed line moves the subtotal: 80.05 - 30.00 + 45.00
        type(row(1).qtyInput, "3")
        assertEquals("95.05", subtotal())
        // 12.5% of 95.05 is 11.88125, shown as 11.88, and the total is 95.05 + 11.88 - 0.06 =
        // 106.87.
        assertEquals("11.88", text(fragment.footerBinding.extraSection.tvExtra))
        assertEquals("106.87", total())
        // Blank extra and rounding fields count as nothing: both result views go empty and the
        // total equals the subtotal.
        type(fragment.footerBinding.extraSection.etExtra, "")
        type(fragment.footerBinding.roundingSection.etRoundings, "")
        assertEquals("", text(fragment.footerBinding.extraSection.tvExtra))
        assertEquals("", text(fragment.footerBinding.roundingSection.tvRoundings))
        assertEquals("95.05", total())
        // A bill without items has a subtotal of zero.
        open(saveBill("Empty"), name = null)
        assertEquals("0.00", subtotal())
    }

    @Test
    fun amountsRoundHalfUpAtTheBillsDecimalPlaces() {
        open()
        // With zero decimal places, 1 x 2.5 rounds half up to 3. A rounding of -0.5 is shown as
        // -1, so half-up moves away from zero for negatives, and the total shows 2.
        fragment.onCurrencyConfirm("$", 0)
        typeItem(0, "Tea", "1", "2.5")
        assertEquals("3", text(row(0).subtotalView))
        type(fragment.footerBinding.roundingSection.etRoundings, "-0.5")
        assertEquals("-1", text(fragment.footerBinding.roundingSection.tvRoundings))
        assertEquals("2", total())
    }

    @Test
    fun changesAreFoundInTheBillAndItsItems() {
        open()
        // A bill opened without an id counts as changed at once, while a freshly loaded saved bill
        // does not.
        assertTrue(fragment.viewModel.isChanged())
        val id = saveBill("Dinner", "", "", Triple("Soup", "2", "4.25"), Triple("Tea", "", "1.50"))
        open(id, name = null)
        assertFalse(fragment.viewModel.isChanged())
        type(row(0).rateInput, "4.30")
        assertTrue(fragment.viewModel.isChanged())
        // Typing the old rate back clears the change, so detection compares values with the saved
        // bill rather than just noting that an edit happened.
        type(row(0).rateInput, "4.25")
        assertFalse(fragment.viewModel.isChanged())
        val recycler = fragment.mainBinding.recyclerView
        val callback = ItemSwipeCallback((recycler.adapter as ConcatAdapter).adapters[1] as TxnItemAdapter)
        // Moving the first row down, and then moving the new first row down again, restores the
        // original order, which reads as unchanged once more.
        callback.onMove(recycler, row(0), row(1))
        assertTrue(fragment.viewModel.isChanged())
        callback.onMove(recycler, row(0), row(1))
        assertFalse(fragment.viewModel.isChanged())
        // An edit to the notes field in the header counts as a change too.
        type(fragment.headerBinding.etNotes, "card")
        assertTrue(fragment.viewModel.isChanged())
    }
}
