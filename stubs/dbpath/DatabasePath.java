// Stand-in for the hosted database's path type: a list of key segments ("a/b/c").
package dbpath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DatabasePath {
    public final List<String> segments;

    public DatabasePath(List<String> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    public static DatabasePath parse(String path) {
        return new DatabasePath(new ArrayList<>()).child(path);
    }

    public DatabasePath child(String path) {
        List<String> list = new ArrayList<>(segments);
        for (String s : path.split("/")) {
            if (!s.isEmpty()) list.add(s);
        }
        return new DatabasePath(list);
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    public String getFront() {
        return segments.isEmpty() ? null : segments.get(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabasePath && segments.equals(((DatabasePath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return "/" + String.join("/", segments);
    }
}
