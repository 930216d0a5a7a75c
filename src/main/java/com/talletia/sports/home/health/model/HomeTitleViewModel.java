package com.talletia.sports.home.health.model;

import android.content.Context;

/**
 * The title part of a home card's view model (HomeSportCardViewModel.titleViewModel).
 */
public class HomeTitleViewModel {
    public HomeTitleViewModel(Context context) {
    }
}
