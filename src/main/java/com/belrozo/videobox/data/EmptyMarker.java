package com.belrozo.videobox.data;

/**
 * Class with no fields or methods; only its type carries meaning.
 */
public final class EmptyMarker {
}
