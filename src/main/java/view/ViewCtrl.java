package view;

/** The screen the app core drives: it shows the pages the core asks for. */
public interface ViewCtrl {}
