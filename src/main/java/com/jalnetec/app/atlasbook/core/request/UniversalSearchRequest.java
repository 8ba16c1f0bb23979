package com.jalnetec.app.atlasbook.core.request;

/** A search of places and fuel stations together (command 8065). */
public class UniversalSearchRequest extends SearchRequest {
}
