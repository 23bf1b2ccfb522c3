/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.pelnetix.base.parser;

public class BaseParserBean{}
