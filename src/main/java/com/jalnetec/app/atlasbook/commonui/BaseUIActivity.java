package com.jalnetec.app.atlasbook.commonui;

/**
 * The base of the settings screens that build their views themselves, each time they resume.
 */
public class BaseUIActivity extends BaseActivity {
}
