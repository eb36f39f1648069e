/*
 * Holds a cause, message and wrapped throwable in public fields that callers set after
 * construction. getCause reports a cause that points back at this object as no cause, and toString
 * builds its text from the wrapped throwable's class name and the message.
 */
package app.error;

import util.text.StringUtil;

public final class ChainedException extends Throwable {
    public ChainedException(Throwable wrapped, byte flag) {
        super();
        this.wrapped = wrapped;
    }

    @Override // java.lang.Throwable
    public final Throwable getCause() {
        Throwable throwable = this.cause;
        if (throwable == this) {
            return null;
        }
        return throwable;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return this.message;
    }

    @Override // java.lang.Throwable
    public final String toString() {
        if (this.wrapped == null) {
            return "";
        }
        String name = this.wrapped.getClass().getName();
        if (this.message == null) {
            return name;
        }
        String concat = StringUtil.concat(name, ": ");
        // With an IOException wrapped, the message "java.io.IOException: x" is returned as is,
        // while "x" becomes "java.io.IOException: x", so the prefix is never doubled.
        if (this.message.startsWith(concat)) {
            return this.message;
        }
        return StringUtil.newBuilder(concat).append(this.message).toString();
    }

    public Throwable cause;
    public String message;
    public Throwable wrapped;
}
