/*
 * Pairs a sample voice address with a status code.
 */
package com.alredor.lispon.datasource.model;

public class SampleVoice {
    public String myvoice;
    public int status;
}
