package viewmodel

import androidx.lifecycle.ViewModel

/** The history detail screen's view model; the screen reads the record from its extras. */
class ScaleHistoryDetailViewModel : ViewModel()
