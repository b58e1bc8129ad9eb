package tw.net.galtedor.media.presentation.viewmodel
