package dataCore;

/** A fragment that is not a BaseFragment page but can be shown in a page's panel slot. */
public interface Loadable {
}
