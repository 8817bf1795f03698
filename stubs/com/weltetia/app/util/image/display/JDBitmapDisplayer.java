// Replacement of the maker's bitmap displayer type (no file in the first commit): how display options show an image.
package com.weltetia.app.util.image.display;

public interface JDBitmapDisplayer {
}
