package com.jalnetec.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A link: its text shows, its value (the text when none is set) is what a tap opens. Link type
 * 0 dials the value's digits as a phone number (ACTION_DIAL); any other type (the default, 1) opens it as
 * a web address (ACTION_VIEW). A layout sets the type through android:tag.
 */
public class CustomLinkGroup extends TextView implements View.OnClickListener {

    private String value;
    private int linkType = 1;

    public CustomLinkGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getTag() != null) {
            linkType = Integer.parseInt(getTag().toString());
        }
        setOnClickListener(this);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void onClick(View v) {
        String target = value != null ? value : getText().toString();
        if (linkType == 0) {
            DialogUtil.dialNumber(getContext(), target.replaceAll("[^0-9+*#]", ""));
        } else {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(target.contains("://") ? target : "http://" + target)));
        }
    }
}
