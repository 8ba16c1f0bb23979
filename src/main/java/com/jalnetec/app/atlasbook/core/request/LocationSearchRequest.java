package com.jalnetec.app.atlasbook.core.request;

/** An address and airport search (command 8045). */
public class LocationSearchRequest extends SearchRequest {
}
