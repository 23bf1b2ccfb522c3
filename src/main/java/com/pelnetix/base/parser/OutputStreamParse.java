/*
 * Generic contract that writes a value of type T to an output stream and may throw any exception.
 */
package com.pelnetix.base.parser;

import java.io.OutputStream;

public interface OutputStreamParse<T> {
	public abstract void parser(OutputStream outputStream,
			T params) throws Exception;
}
