package com.jalberix.wiatag.presentation.views

import android.content.Context
import com.jalberix.wiatag.R

/**
 * A short error card (red) that fades in, stays 3 s and removes itself.
 */
class ToastErrorView(context: Context, label: String) : ToastInfoView(context, label, R.color.red)
