// Replacement of the maker's image-load failure reason (no file in the first commit).
package com.weltetia.app.util.image.assist;

public class JDFailReason extends FailReason {
    public JDFailReason(FailType type, Throwable cause) {
        super(type, cause);
    }

    public JDFailReason(JDFailType type, Throwable cause) {
        super(FailType.valueOf(type.name()), cause);
    }
}
