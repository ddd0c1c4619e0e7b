package lists;

import java.util.ArrayList;

/** Month names in calendar order: index 0 is January. */
public class MonthNameList extends ArrayList<String> {
}
