/*
 * Shows the member's valid awards by giving the shared list base its adapter, view model and
 * empty-state text. A tap on an award, or on a ticket's exchange button, is logged as an analytics
 * event with the title and id. The exchange tap then opens the ticket's exchange URL in an
 * external browser. Copying a ticket puts its serial number on the clipboard and confirms this
 * with a snackbar.
 */
package tw.net.galtedor.member.presentation.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.core.shortSnackbar
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.firebase.analytics.FATracker
import tw.net.galtedor.member.domain.model.AwardItem
import tw.net.galtedor.member.presentation.adapter.AwardListAdapter
import tw.net.galtedor.member.presentation.common.fragment.AwardListFragment
import tw.net.galtedor.member.presentation.viewmodel.ValidAwardViewModel
import tw.net.galtedor.v10.utils.IntentUtil

class ValidAwardListFragment : AwardListFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after super so that the binding set up by the base class already exists; the
        // same text view later anchors the copy snackbar.
        binding.emptyDataView.textViewEmptyMessage.text = getString(R.string.award_empty_msg)
    }

    /**
     * Created when the fragment is constructed, before any view exists, with this fragment passed
     * as both arguments.
     */
    override val adapter: AwardListAdapter = AwardListAdapter(this, this)

    override val viewModel: ValidAwardViewModel by viewModel()

    companion object {

        fun newInstance(): ValidAwardListFragment =
            AwardListFragment.newInstance(ValidAwardListFragment())
    }

    override fun onAwardClick(awardItem: AwardItem) {
        super.onAwardClick(awardItem)

        L.p()

        val bundle = Bundle().apply {
            // The status value is the localized valid-award string, so the logged value depends on
            // the device language.
            putString("SN_status", getString(R.string.valid_award))
            putString("event_name", awardItem.title)
            putString("event_id", awardItem.id)
        }

        FATracker.logEvent(context, "點擊_序號管理_活動頁", bundle)
    }

    override fun onExchangeClick(ticket: AwardItem.Ticket) {
        L.p()

        val bundle = Bundle().apply {
            putString("event_name", ticket.title)
            putString("event_id", ticket.id)
        }

        FATracker.logEvent(context, "點擊_序號管理_購票兌換", bundle)

        IntentUtil.toWebBrowser(context, ticket.exchangeUrl)
    }

    override fun onTicketCopy(ticket: AwardItem.Ticket) {

        val clip = ClipData.newPlainText("ticket", ticket.serialNumber)

        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(clip)

        shortSnackbar(
            binding.emptyDataView.textViewEmptyMessage,
            getString(R.string.copy_to_clipboard)
        )
    }
}
