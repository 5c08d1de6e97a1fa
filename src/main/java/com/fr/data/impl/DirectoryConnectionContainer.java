package com.fr.data.impl;

/**
 * Marks table data whose source is a file in a directory or at a URL.
 */
public interface DirectoryConnectionContainer {
}
