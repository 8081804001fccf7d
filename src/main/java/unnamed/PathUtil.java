package unnamed;

public final class PathUtil {
    private PathUtil() {}

    /** The builder with both parts appended, as a string. */
    public static String join(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
