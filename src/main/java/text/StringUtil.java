package text;

import textutil.StringUtils;

public class StringUtil {
  public static boolean isEmpty(String text) {
    return StringUtils.isEmpty(text);
  }
}
