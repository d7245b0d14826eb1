/*
 * Mutable holder for one token string whose equality, hash and text form all depend on that string
 * alone. Two instances with null tokens are equal.
 */
package auth.token;

import java.util.Objects;

import java.util.Arrays;

import strings.ToStringBuilder;

public final class AuthToken {

    public String token;

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof AuthToken) {
            return Objects.equals(this.token, ((AuthToken) obj).token);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hash of a one-element array: 31 + token.hashCode(), or 31 when the token is null.
        return Arrays.hashCode(new Object[]{this.token});
    }

    @Override
    public final String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.add(this.token, "token");
        return builder.toString();
    }
}
