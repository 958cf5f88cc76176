package com.app.util;

import b.aq;

import c.t;

import java.io.IOException;

/**
 * getSource, getSink and reopen may each throw IOException.
 */
public interface HttpConnection<T> {
	t getSource() throws IOException;
	aq getSink()  throws IOException;
	HttpConnection reopen() throws IOException;
	int getType();
}
