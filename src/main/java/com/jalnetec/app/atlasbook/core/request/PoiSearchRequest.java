package com.jalnetec.app.atlasbook.core.request;

/** A POI search (command 8043). */
public class PoiSearchRequest extends SearchRequest {
}
