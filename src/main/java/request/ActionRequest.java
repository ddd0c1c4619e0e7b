package request;

/** What a link opened from a page is for: the action, the code and the page of the list. */
public class ActionRequest {
  public int action;
  public String code;
  public int page;
}
