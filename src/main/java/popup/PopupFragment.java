package popup;

import base.BaseFragment;

/** A page shown as a popup over the others; closing the overlays removes it. */
public class PopupFragment extends BaseFragment {}
