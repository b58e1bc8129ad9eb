/*
 * Fills the shared award list page with the invalid awards by giving AwardListFragment the adapter
 * and Koin view model it asks for, then sets the empty-list text once the base view setup has run.
 */
package tw.net.galtedor.member.presentation.fragment

import android.os.Bundle
import android.view.View
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.member.presentation.adapter.AwardListAdapter
import tw.net.galtedor.member.presentation.common.fragment.AwardListFragment
import tw.net.galtedor.member.presentation.viewmodel.InvalidAwardViewModel

/**
 * The used or expired awards (invalid_sno); every item comes flagged as expired.
 */
class InvalidAwardListFragment : AwardListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emptyDataView.textViewEmptyMessage.text = getString(R.string.award_empty_msg)
    }

    override val adapter: AwardListAdapter = AwardListAdapter(this, this)

    override val viewModel: InvalidAwardViewModel by viewModel()

    companion object {

        // The base newInstance is handed the new fragment and gives it back typed as this class.
        fun newInstance(): InvalidAwardListFragment =
            AwardListFragment.newInstance(InvalidAwardListFragment())
    }
}
