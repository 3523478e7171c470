/*
 * Shows a bottom sheet of four sort options, pre-selects the mode passed in "KEY_OPTION", and
 * reports a new choice to the Listener before closing. Modes are the numbers 1 to 4, and the host
 * activity or parent fragment must implement Listener.
 */
package app.batch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseBottomSheetDialogFragment
import com.evlera.billcalculator3.R
import databinding.FooterSectionBinding

class SortDialogFragment : BaseBottomSheetDialogFragment() {
    @JvmField var listener: Listener? = null
    @JvmField var binding: FooterSectionBinding? = null
    @JvmField val argsLazy = lazy {
        this.arguments ?: Bundle.EMPTY
    }
    private val sortModeLazy = lazy {
        argsLazy.value.getInt("KEY_OPTION")
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.footer_section, container, false)
        binding = FooterSectionBinding.bind(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared along with the view, so it holds no views after they are
        // destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val b = binding!!
        val rg = b.rgSort

        val mode = sortModeLazy.value as Int
        // A missing "KEY_OPTION" reads as 0 and, like any value outside 1 to 4, selects option
        // two.
        rg.check(
            when (mode) {
                1 -> b.rbOne.id
                2 -> b.rbTwo.id
                3 -> b.rbThree.id
                4 -> b.rbFour.id
                else -> b.rbTwo.id
            }
        )

        // Set after the initial check, so pre-selecting reports no change and does not dismiss the
        // sheet; an unknown id reports 2.
        rg.setOnCheckedChangeListener { _, checkedId ->
            val selectedMode = when (checkedId) {
                b.rbOne.id -> 1
                b.rbThree.id -> 3
                b.rbTwo.id -> 2
                b.rbFour.id -> 4
                else -> 2
            }
            listener?.onSortChanged(selectedMode)
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
            ?: parentFragment as? Listener
                    ?: throw ClassCastException("must implement SortDialogFragment.Listener")
    }

    interface Listener {
        fun onSortChanged(mode: Int)
    }
}
