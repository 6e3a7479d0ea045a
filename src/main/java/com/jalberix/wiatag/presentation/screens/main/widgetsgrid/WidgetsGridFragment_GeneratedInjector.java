package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

public interface WidgetsGridFragment_GeneratedInjector {
  void injectWidgetsGridFragment(WidgetsGridFragment widgetsGridFragment);
}
