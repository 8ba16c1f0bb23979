package com.jalnetec.app.util;

import com.jalnetec.app.atlasbook.AppBuildConfig;

/**
 * The map tray's codes as stored: a map tray option (AppBuildConfig.MAP_TRAY_OPTIONSLIST, any
 * letter case) or one of the caller's extra codes; anything else is no code.
 */
public class TrayCodec {

    private final String[] options = AppBuildConfig.MAP_TRAY_OPTIONSLIST.split(";");

    private boolean isCode(String token, String[] extras) {
        if (token == null) {
            return false;
        }
        for (String option : options) {
            if (option.equalsIgnoreCase(token)) {
                return true;
            }
        }
        for (String extra : extras) {
            if (extra.equalsIgnoreCase(token)) {
                return true;
            }
        }
        return false;
    }

    /** The tokens as stored: a code as it is, anything else as empty. */
    public String[] encode(String[] tokens, String empty, String[] extras) {
        String[] encoded = new String[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            encoded[i] = isCode(tokens[i], extras) ? tokens[i] : empty;
        }
        return encoded;
    }

    /** The saved tray with every token that is no code as null (an unset slot). */
    public String[] normalize(String[] saved, String[] extras) {
        String[] normal = new String[saved.length];
        for (int i = 0; i < saved.length; i++) {
            normal[i] = isCode(saved[i], extras) ? saved[i] : null;
        }
        return normal;
    }
}
