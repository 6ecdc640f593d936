/* Stand-in for B4A's DateUtils code module (outside code): the project declares it and calls none of its subs. */
package b4a.example;

public class dateutils {
    public static String _process_globals() throws Exception {
        return "";
    }
}
