package com.app.util;

import okhttp3.Response;

import okio.Source;

import java.io.IOException;

/**
 * getSource, getResponse and reopen may each throw IOException.
 */
public interface HttpConnection<T> {
	Source getSource() throws IOException;
	Response getResponse()  throws IOException;
	HttpConnection reopen() throws IOException;
	int getType();
}
