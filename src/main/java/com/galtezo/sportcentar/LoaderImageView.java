package com.galtezo.sportcentar;

/**
 * The type of MainActivity's unused field image; no member of it is called.
 */
public class LoaderImageView {
}
