package com.app.util;

import okhttp3.Response;

import okio.Source;

import java.io.IOException;

/**
 * getSource, getSink and reopen may each throw IOException.
 */
public interface HttpConnection<T> {
	Source getSource() throws IOException;
	Response getSink()  throws IOException;
	HttpConnection reopen() throws IOException;
	int getType();
}
