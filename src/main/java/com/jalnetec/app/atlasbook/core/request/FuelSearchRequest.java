package com.jalnetec.app.atlasbook.core.request;

/** A fuel station search (command 8039). */
public class FuelSearchRequest extends SearchRequest {
}
