package overlay;

import base.BaseFragment;

/** A page laid over the others; closing the overlays removes it. */
public class OverlayPageFragment extends BaseFragment {}
