package dataCore;

import androidx.fragment.app.Fragment;

/** A fragment the root view controller can show in its page container. */
public abstract class NavTarget extends Fragment {}
