package tw.net.galtedor.general.presentation.compose

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.garlavio.ezpeerplus.v4.R
import tw.net.galtedor.general.presentation.viewmodel.SongListViewModel

/**
 * The artist line of the song list header: the list's singer names on one line, which scrolls
 * sideways when it is too long. Nothing shows while the list has no singer names.
 */
@Composable
fun ComposeView(viewModel: SongListViewModel) {
    val uiState by viewModel.uiState.collectAsState()
    val singerName = uiState.listSingerName
    if (singerName.isNullOrEmpty()) return
    BasicText(
        text = singerName,
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        style = TextStyle(color = colorResource(R.color.white), fontSize = 14.sp),
        softWrap = false,
        maxLines = 1,
    )
}
