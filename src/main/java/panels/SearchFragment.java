package panels;

import base.BaseFragment;

import java.util.ArrayList;

/** The stock search page; one instance is reused and cleared before each show. */
public class SearchFragment extends BaseFragment {
  public ArrayList resultList;
  public String searchText;
  public Object selectedItem;
}
