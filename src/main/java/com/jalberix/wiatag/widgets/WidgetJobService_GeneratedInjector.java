package com.jalberix.wiatag.widgets;

public interface WidgetJobService_GeneratedInjector {
  void injectWidgetJobService(WidgetJobService widgetJobService);
}
