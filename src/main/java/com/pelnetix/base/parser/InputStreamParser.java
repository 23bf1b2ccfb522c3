/*
 * Generic contract that reads an input stream and returns a value of type T.
 */
package com.pelnetix.base.parser;

import java.io.InputStream;

public interface InputStreamParser<T> {
	public abstract T parser(InputStream input);
}
