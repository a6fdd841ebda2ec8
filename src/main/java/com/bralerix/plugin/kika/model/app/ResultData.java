package com.bralerix.plugin.kika.model.app;

/**
 * Every answer of the content server wraps its content in data.
 */
public class ResultData<T> {
    public T data;
}
