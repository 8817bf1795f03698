// Replacement of the maker's image failure type (no file in the first commit): the kinds of FailReason.FailType.
package com.weltetia.app.util.image.assist;

public enum JDFailType {
    IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
}
