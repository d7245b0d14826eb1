/*
 * Each add appends one name=value entry in call order, and toString joins them after the runtime
 * class's simple name.
 */
package strings;

import java.util.ArrayList;
import java.util.List;

/** Builds "ClassName{name=value, ...}" for a value class's toString. */
public final class ToStringBuilder {
    private final Object instance;
    private final List<String> fields = new ArrayList<>();

    public ToStringBuilder(Object instance) {
        this.instance = instance;
    }

    public ToStringBuilder add(Object value, String name) {
        // String concatenation turns a null value into "null".
        fields.add(name + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        return instance.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
    }
}
